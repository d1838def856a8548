/*
 * Hex string helpers backed by Util.
 */
package com.melvinix.securecore.utils;

import java.security.SecureRandom;

/**
 * 字符串工具
 */
public class StringUtils {
    public static String bytesToHexString(byte[] bytes) {
        return Util.byteToHex(bytes);
    }

    /**
     * 生成 n 个十六进制字符的随机串（n/2 字节随机数）
     */
    public static String GenerateRandom(int n) {
        // Rounds up for odd n: n = 5 takes 3 bytes, giving 6 hex characters that are cut to 5.
        byte[] random = new byte[(n + 1) / 2];
        new SecureRandom().nextBytes(random);
        return Util.byteToHex(random).substring(0, n);
    }
}
