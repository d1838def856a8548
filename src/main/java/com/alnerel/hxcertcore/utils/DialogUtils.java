/*
 * Declares CertUseOperat, an empty interface nested in an otherwise empty class.
 */
package com.alnerel.hxcertcore.utils;

public class DialogUtils {

    public interface CertUseOperat {
    }

}
