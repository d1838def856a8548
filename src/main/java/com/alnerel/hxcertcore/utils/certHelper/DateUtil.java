/*
 * Declares an empty helper class with no members.
 */
package com.alnerel.hxcertcore.utils.certHelper;

public class DateUtil {


}
