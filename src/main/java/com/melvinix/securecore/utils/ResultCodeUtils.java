/*
 * Class with no members beyond a public no-argument constructor.
 */
package com.melvinix.securecore.utils;

/**
 * 错误码工具
 */
public class ResultCodeUtils {
    public ResultCodeUtils() {
    }
}
