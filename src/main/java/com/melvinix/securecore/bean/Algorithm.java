/*
 * Enumerates algorithm identifiers, each tied to an integer code, and gathers byte-length
 * constants for SM2 keys, signatures and ciphertexts, SM3 digests, and SM4 blocks, keys and IVs.
 * get turns a code back into a constant, value exposes the code, and toString prints the code in
 * hex, so the printed form of a constant is its number rather than its name.
 */
package com.melvinix.securecore.bean;

import unnamed.StringBuilders;

public enum Algorithm {
    Unknown (0x0),
    SGD_SM4 (0x400),
    SGD_SM4_ECB (0x401),
    SGD_SM4_CBC (0x402),
    SGD_SM4_CFB (0x404),
    SGD_SM4_OFB (0x408),
    SGD_SM4_MAC (0x410),
    SGD_SM1     (0x100) ,
    SGD_SM1_ECB (0x101) ,
    SGD_SM1_CBC (0x102) ,
    SGD_SM1_CFB (0x104) ,
    SGD_SM1_OFB (0x108) ,
    SGD_SM1_MAC (0x110) ,
    SGD_SM2 (0x20100),
    SGD_SM2_1 (0x20200),//签名
    SGD_SM2_2 (0x20400),//密钥协商
    SGD_SM2_3 (0x20800),//加密
    SGD_SM3 (0x1),
    SGD_SM3_SM3 (0x20201);//用于签名时，杂凑算法
    /**
     * Integer code passed to the constructor; value() returns it and get() maps it back.
     */
    private int mValue;
    public static final int SM3_HASH_LENGTH = 256/8;
    /**
     * One prefix byte followed by two 32-byte coordinates: 1 + 64 = 65.
     */
    public static final int SM2_PUB_KEY_LENGTH_WITH_PREFIX = 65;
    public static final int SM2_PRI_KEY_LENGTH = 256/8;
    //SM2公钥，不含前缀的两个坐标，总长度为32*2
    public static final int SM2_PUB_KEY_LENGTH = 32*2;
    //SM2公钥单个坐标的长度
    public static final int SM2_PUB_KEY_LENGTH_HALF = 32;

    /**
     * Signature output is R followed by S, each SM2_SIGN_RESULT_LENGTH_HALF (32) bytes, 64 in
     * total.
     */
    public static final int SM2_SIGN_RESULT_LENGTH = 32*2;
    public static final int SM2_SIGN_RESULT_LENGTH_HALF = 32;
    //最小的sm2CipherBlob长度：前缀1 + C1 2*32 + C3 32，总共97
    public static final int MIN_SM2_CIPHER_BLOB_LENGTH = 2*32+SM2_PUB_KEY_LENGTH_HALF+1;
    //SM4加密数据的块大小16(bytes)
    public static final int SM4_BLOCK_LENGTH = 16;
    //SM4加密密钥长度
    public static final int SM4_KEY_LENGTH = 16;
    //SM4初始向量IV最大长度
    public static final int MAX_IV_LENGTH = 16;
    //椭圆曲线坐标点的前缀字节
    public static final byte ECC_COORDINATE_PREFIX = 04;

    //SM2加密的SM4密钥密文长度
    public static final int  SM2_ENCRYPTED_SM4_KEY_LENGTH = MIN_SM2_CIPHER_BLOB_LENGTH + SM4_BLOCK_LENGTH;

    /**
     * Returns Unknown, never null, for any code not listed. The SM1 codes (0x100 to 0x110) and
     * 0x20201 are not listed, so get(SGD_SM1.value()) yields Unknown rather than SGD_SM1.
     */
    public static Algorithm get(int value) {
        switch (value) {
            case 0x1: return SGD_SM3;
            case 0x400:return SGD_SM4;
            case 0x401:return SGD_SM4_ECB;
            case 0x402:return SGD_SM4_CBC;
            case 0x404:return SGD_SM4_CFB;
            case 0x408:return SGD_SM4_OFB;
            case 0x410:return SGD_SM4_MAC;
            case 0x20100:return SGD_SM2;
            case 0x20200:return SGD_SM2_1;
            case 0x20400:return SGD_SM2_2;
            case 0x20800:return SGD_SM2_3;
            default: return Unknown;
        }
    }


    /**
     * Plain int copies of the enum codes, usable where a compile-time constant is required. They
     * are separate literals, so changing a constructor argument above does not change them.
     */
    public static final int SGD_SM3_ID 		= 0x01;
    public static final int SGD_SM1_ID 		= 0x100;
    public static final int SGD_SM1_ECB_ID 	= 0x101;
    public static final int SGD_SM1_CBC_ID 	= 0x102;
    public static final int SGD_SM1_CFB_ID 	= 0x104;
    public static final int SGD_SM1_OFB_ID 	= 0x108;
    public static final int SGD_SM1_MAC_ID	= 0x110;
    public static final int SGD_SM2_ID 		= 0x20100;
    public static final int SGD_SM2_1_ID 	= 0X20200;
    public static final int SGD_SM2_2_ID 	= 0X20400;
    public static final int SGD_SM2_3_ID 	= 0X20800;
    public static final int SGD_SM4_ID 		= 0x400;
    public static final int SGD_SM4_ECB_ID 	= 0x401;
    public static final int SGD_SM4_CBC_ID 	= 0x402;
    public static final int SGD_SM4_CFB_ID 	= 0x404;
    public static final int SGD_SM4_OFB_ID 	= 0x408;
    public static final int SGD_SM4_MAC_ID 	= 0x410;
    private Algorithm(int value) {
        mValue = value;
    }

    public final int value() {
        return mValue;
    }

    /**
     * Prints "0x" followed by lowercase hex without leading zeros: SGD_SM4_CBC gives "0x402" and
     * SGD_SM2_1 gives "0x20200". name() and valueOf still use the constant names.
     */
    @Override
    public final String toString() {
        StringBuilder resultBuilder = StringBuilders.create("0x");
        resultBuilder.append(Integer.toHexString(mValue));
        return resultBuilder.toString();
    }

}
