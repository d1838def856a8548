/*
 * Wraps Bouncy Castle's SM4 engine for hex-in, hex-out encryption and decryption. Each public
 * method calls process with a mode and a direction. process builds a fresh padded cipher every
 * time, so the object keeps only the key and IV and calls share no cipher state.
 */
package com.melvinix.securecore.interfaces.OriginInterfaces;

import com.melvinix.securecore.utils.HextoString;

import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

/**
 * SM4 分组加解密（GB/T 32907），ECB / CBC 模式，PKCS#7 填充；输入输出均为十六进制字符串
 */
public class SM4Utils {
    private final byte[] key;
    private final byte[] iv;

    /**
     * @param key    密钥，hexKey 为 true 时为十六进制字符串（32 个字符），否则取其字节
     * @param hexKey 密钥是否为十六进制
     * @param ivHex  CBC 模式的初始向量（十六进制），ECB 模式不用
     */
    public SM4Utils(String key, boolean hexKey, String ivHex) {
        // SM4 needs a 16-byte key: either 32 hex characters, or a raw string whose bytes number
        // 16.
        this.key = hexKey ? HextoString.string2bytes(key) : key.getBytes();
        // A null or empty ivHex leaves iv null. Only the CBC methods read it.
        this.iv = ivHex == null || ivHex.length() == 0 ? null : HextoString.string2bytes(ivHex);
    }

    private String process(boolean cbc, boolean encrypt, String hexData) {
        BufferedBlockCipher cipher = cbc
                ? new PaddedBufferedBlockCipher(CBCBlockCipher.newInstance(new SM4Engine()), new PKCS7Padding())
                : new PaddedBufferedBlockCipher(new SM4Engine(), new PKCS7Padding());
        cipher.init(encrypt, cbc ? new ParametersWithIV(new KeyParameter(key), iv) : new KeyParameter(key));
        byte[] in = HextoString.string2bytes(hexData);
        // getOutputSize is an upper bound. With PKCS#7, a 16-byte plaintext encrypts to 32 bytes,
        // because full-block input gains a whole padding block.
        byte[] out = new byte[cipher.getOutputSize(in.length)];
        try {
            int len = cipher.processBytes(in, 0, in.length, out, 0);
            len += cipher.doFinal(out, len);
            // Trims to the bytes actually written, which on decryption is fewer than the bound
            // once the padding is stripped.
            byte[] result = new byte[len];
            System.arraycopy(out, 0, result, 0, len);
            return HextoString.bytes2string(result);
        } catch (InvalidCipherTextException e) {
            // Bad padding on decryption surfaces as an unchecked IllegalArgumentException.
            throw new IllegalArgumentException(e);
        }
    }

    public String encryptData_ECB(String hexData) {
        return process(false, true, hexData);
    }

    public String decryptData_ECB(String hexData) {
        return process(false, false, hexData);
    }

    public String encryptData_CBC(String hexData) {
        return process(true, true, hexData);
    }

    public String decryptData_CBC(String hexData) {
        return process(true, false, hexData);
    }
}
