/*
 * Abstract decoder from text to bytes that may fail with IOException.
 */
package com.melvinix.securecore.utils;

import java.io.IOException;

/**
 * 字符编码解码器
 */
public abstract class CharacterDecoder {
    public abstract byte[] decodeBuffer(String input) throws IOException;
}
