/*
 * Hex conversion helpers. Each pair of methods are aliases that delegate to Util, so output is
 * uppercase and null bytes give an empty string.
 */
package com.melvinix.securecore.utils;

/**
 * 十六进制字符串工具
 */
public class HextoString {
    public static String bytes2string(byte[] bytes) {
        return Util.byteToHex(bytes);
    }

    public static byte[] string2bytes(String hex) {
        return Util.hexToByte(hex);
    }

    public static byte[] HexString2Bytes(String hex) {
        return Util.hexToByte(hex);
    }

    public static String Bytes2HexString(byte[] bytes) {
        return Util.byteToHex(bytes);
    }
}
