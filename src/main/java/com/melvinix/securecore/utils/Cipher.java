/*
 * Holds one SM2 encryption or decryption run. Init_enc or an Init_dec fixes the shared point,
 * Encrypt or Decrypt streams the data, and Dofinal produces C3. Reset derives the keystream as
 * SM3(x2 || y2 || counter), 32 bytes at a time, and starts the C3 digest with x2.
 */
package com.melvinix.securecore.utils;

import com.melvinix.securecore.interfaces.OriginInterfaces.SM2;

import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.math.ec.ECPoint;

import java.math.BigInteger;

/**
 * SM2 加解密状态（GB/T 32918.4，密文 C1||C2||C3）：
 * 由共享点 (x2, y2) 经 KDF 得到密钥流与 C2 异或，C3 = SM3(x2 || M || y2)。
 */
public class Cipher {
    /**
     * KDF counter for the next keystream block. It restarts at 1 on every Reset.
     */
    private int ct = 1;
    private ECPoint p2;
    private SM3Digest sm3keybase;
    private SM3Digest sm3c3;
    /**
     * Current keystream block. keyOff is the next unused byte in it, and NextKey refills the block
     * once all 32 bytes are used.
     */
    private final byte[] key = new byte[32];
    private int keyOff = 0;

    public Cipher() {
    }

    private void Reset() {
        p2 = p2.normalize();
        byte[] x = p2.getAffineXCoord().getEncoded();
        byte[] y = p2.getAffineYCoord().getEncoded();
        sm3keybase = new SM3Digest();
        sm3c3 = new SM3Digest();
        sm3keybase.update(x, 0, x.length);
        sm3keybase.update(y, 0, y.length);
        sm3c3.update(x, 0, x.length);
        ct = 1;
        NextKey();
    }

    private void NextKey() {
        // Copying the base digest keeps the x2 || y2 prefix, so each block adds only the four
        // counter bytes. A 40-byte message uses block 1 for bytes 0–31 and block 2 for bytes
        // 32–39.
        SM3Digest sm3keycur = new SM3Digest(sm3keybase);
        sm3keycur.update((byte) (ct >> 24 & 0xff));
        sm3keycur.update((byte) (ct >> 16 & 0xff));
        sm3keycur.update((byte) (ct >> 8 & 0xff));
        sm3keycur.update((byte) (ct & 0xff));
        sm3keycur.doFinal(key, 0);
        keyOff = 0;
        ct++;
    }

    /**
     * 生成临时密钥 k，计算 (x2, y2) = k·userKey，返回 C1 = k·G
     */
    public ECPoint Init_enc(SM2 sm2, ECPoint userKey) {
        // The generated pair supplies both the random k and C1 = k·G.
        AsymmetricCipherKeyPair keyPair = sm2.ecc_key_pair_generator.generateKeyPair();
        BigInteger k = ((ECPrivateKeyParameters) keyPair.getPrivate()).getD();
        ECPoint c1 = ((ECPublicKeyParameters) keyPair.getPublic()).getQ();
        p2 = userKey.multiply(k);
        Reset();
        return c1;
    }

    /**
     * 原地加密
     */
    public void Encrypt(byte[] data) {
        // C3 covers the plaintext, so it is hashed before the XOR here and after the XOR in
        // Decrypt.
        sm3c3.update(data, 0, data.length);
        for (int i = 0; i < data.length; i++) {
            if (keyOff == key.length) {
                NextKey();
            }
            data[i] ^= key[keyOff++];
        }
    }

    /**
     * 由私钥 d 与 C1 计算 (x2, y2) = d·C1
     */
    public void Init_dec(BigInteger userD, ECPoint c1) {
        p2 = c1.multiply(userD);
        Reset();
    }

    /**
     * 直接给定 (x2, y2)，用于协同解密
     */
    public void Init_dec(ECPoint p2) {
        this.p2 = p2;
        Reset();
    }

    /**
     * 原地解密
     */
    public void Decrypt(byte[] data) {
        for (int i = 0; i < data.length; i++) {
            if (keyOff == key.length) {
                NextKey();
            }
            data[i] ^= key[keyOff++];
        }
        sm3c3.update(data, 0, data.length);
    }

    /**
     * 输出 32 字节 C3
     */
    public void Dofinal(byte[] c3) {
        byte[] y = p2.getAffineYCoord().getEncoded();
        sm3c3.update(y, 0, y.length);
        sm3c3.doFinal(c3, 0);
        // Resetting restarts the keystream at counter 1 from the same point, ready for another
        // message.
        Reset();
    }
}
