/*
 * Declares an empty utility class with no members.
 */
package com.alnerel.hxcertcore.utils;

public class WindowUtils {

}
