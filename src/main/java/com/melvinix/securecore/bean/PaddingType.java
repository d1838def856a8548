/*
 * Names the two padding modes with integer codes and supplies PKCS#5-style padding over SM4's
 * 16-byte block: PKCS5Pad extends the data and PKCS5Unpad strips what it added.
 */
package com.melvinix.securecore.bean;

import androidx.annotation.NonNull;

import java.util.Arrays;

import unnamed.StringBuilders;

/**
 * PaddingType: NoPadding or PKCS5Padding
 */
public enum PaddingType {
    NoPadding (0),
    PKCS5Padding (1)
    ;
    private int mType;

    private PaddingType(int value) {
        mType = value;
    }

    public final int value() {
        return mType;
    }

    @Override
    public final String toString() {
        StringBuilder resultBuilder = StringBuilders.create("");
        resultBuilder.append(mType);
        return resultBuilder.toString();
    }


    public static byte[] PKCS5Pad(@NonNull byte[] source)
    {
        if (source == null)
        {
            return null;
        }

        // Padding is always added, 1 to 16 bytes. For example, 20 bytes become (20/16 + 1) * 16 =
        // 32, with twelve bytes of value 12, and 16 or 0 bytes gain a full block of sixteen 16s.
        int totalLength = (source.length / Algorithm.SM4_BLOCK_LENGTH + 1)* Algorithm.SM4_BLOCK_LENGTH;

        byte[] ret = new byte[totalLength];
        if (source.length > 0)
        {
            System.arraycopy(source, 0, ret, 0, source.length);
        }

        byte unpadLength = (byte)(ret.length - source.length);
        Arrays.fill(ret, source.length, ret.length, unpadLength);

        return ret;
    }

    public static byte[] PKCS5Unpad(@NonNull byte[] source)
    {
            if (source == null || source.length == 0 || (source.length % Algorithm.SM4_BLOCK_LENGTH != 0))
            {
                return null;
            }

            // The last byte gives the number of bytes to remove. Values above 127 read as negative
            // and fail the check, as do 0 and anything over 16. For example, 32 bytes ending in
            // 0x0C return the first 20.
            byte unpadLength = source[source.length - 1];
            if (unpadLength <= 0 || unpadLength > Algorithm.SM4_BLOCK_LENGTH)
            {
                return null;
            }

            return Arrays.copyOfRange(source, 0, source.length - unpadLength);
    }

    public static PaddingType get(int value) {
        PaddingType ret;
        // Only 1 selects PKCS5Padding; every other value falls back to NoPadding.
        switch (value) {
            case 1:
                ret = PKCS5Padding;
                break;
            default:
                ret = NoPadding;
                break;
        }

        return ret;
    }
}
