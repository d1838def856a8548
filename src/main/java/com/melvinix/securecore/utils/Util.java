/*
 * Hex codec over Bouncy Castle's Hex class, behind HextoString and StringUtils.
 */
package com.melvinix.securecore.utils;

import org.bouncycastle.util.encoders.Hex;

/**
 * 字节数组与十六进制字符串互转
 */
public class Util {
    /**
     * 字节数组转大写十六进制字符串，null 得到空串
     */
    public static String byteToHex(byte[] b) {
        if (b == null) {
            return "";
        }
        return Hex.toHexString(b).toUpperCase();
    }

    /**
     * 十六进制字符串（大小写均可）转字节数组
     */
    public static byte[] hexToByte(String hex) {
        // Invalid hex input makes Hex.decode throw an unchecked exception.
        return Hex.decode(hex);
    }
}
