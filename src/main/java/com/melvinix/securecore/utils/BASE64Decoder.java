/*
 * Decodes Base64 with the JDK MIME decoder, which skips characters outside the alphabet such as
 * line breaks. Malformed input becomes an IOException.
 */
package com.melvinix.securecore.utils;

import java.io.IOException;
import java.util.Base64;

/**
 * BASE64 解码，忽略换行等非编码字符
 */
public class BASE64Decoder extends CharacterDecoder {
    @Override
    public byte[] decodeBuffer(String input) throws IOException {
        try {
            return Base64.getMimeDecoder().decode(input);
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
    }
}
