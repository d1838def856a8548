/*
 * Returns its argument unchanged, or an empty string in place of null.
 */
package com.alnerel.hxcertcore.utils;

public class StringUtils {

    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

}
