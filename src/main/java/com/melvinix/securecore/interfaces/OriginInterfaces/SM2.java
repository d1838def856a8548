/*
 * Builds the sm2p256v1 domain once from Bouncy Castle's named curve and exposes its constants
 * together with one shared key generator, signer, encryptor and SM3 digest. The generator, signer
 * and encryptor are all initialised from the same key-generation parameters, so they draw on one
 * SecureRandom. Callers reach everything through Instance(), which creates the object on first
 * use.
 */
package com.melvinix.securecore.interfaces.OriginInterfaces;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;
import org.bouncycastle.math.ec.ECCurve;
import org.bouncycastle.math.ec.ECPoint;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * SM2 曲线 sm2p256v1（GB/T 32918.5）及其上的签名、加密、杂凑与密钥生成对象，进程内单例
 */
public class SM2 {
    /**
     * Set lazily inside the synchronized Instance(), so concurrent first calls still build only
     * one object.
     */
    private static SM2 instance;

    public final BigInteger ecc_p;
    public final BigInteger ecc_a;
    public final BigInteger ecc_b;
    public final BigInteger ecc_n;
    public final ECCurve ecc_curve;
    public final ECPoint ecc_point_g;
    public final ECDomainParameters ecc_bc_spec;

    public final SM2KeyPairGenerator ecc_key_pair_generator;
    public final SM2Sign sm2Sign;
    public final SM2Enc sm2Enc;
    public final SM3Digest sm3Digest;

    private SM2() {
        X9ECParameters x9 = GMNamedCurves.getByName("sm2p256v1");
        ecc_curve = x9.getCurve();
        // The prime p of the base field, read as the field characteristic.
        ecc_p = ecc_curve.getField().getCharacteristic();
        ecc_a = ecc_curve.getA().toBigInteger();
        ecc_b = ecc_curve.getB().toBigInteger();
        ecc_n = x9.getN();
        ecc_point_g = x9.getG();
        ecc_bc_spec = new ECDomainParameters(ecc_curve, ecc_point_g, ecc_n, x9.getH());

        ECKeyGenerationParameters keyGenerationParameters = new ECKeyGenerationParameters(ecc_bc_spec, new SecureRandom());
        ecc_key_pair_generator = new SM2KeyPairGenerator();
        ecc_key_pair_generator.init(keyGenerationParameters);
        sm2Sign = new SM2Sign();
        sm2Sign.init(keyGenerationParameters);
        sm2Enc = new SM2Enc();
        sm2Enc.init(keyGenerationParameters);
        sm3Digest = new SM3Digest();
    }

    public static synchronized SM2 Instance() {
        if (instance == null) {
            instance = new SM2();
        }
        return instance;
    }
}
