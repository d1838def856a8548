/*
 * Produces SM2 key material on the curve handed to init: ordinary pairs through the inherited
 * generateKeyPair, the two halves of a split key, and a pair derived from a key-management public
 * key. The object-level methods return Bouncy Castle key pairs. The ECC_ and Disperse_ methods
 * wrap them and write raw bytes into caller-supplied PKI_DATA holders, returning 0; the two that
 * take an input key return -1 when it is null or empty. init must run first, since every method
 * reads the stored domain and random source.
 */
package com.melvinix.securecore.interfaces.OriginInterfaces;

import com.melvinix.securecore.bean.PKI_DATA;

import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.KeyGenerationParameters;
import org.bouncycastle.crypto.generators.ECKeyPairGenerator;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.util.BigIntegers;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * SM2 密钥对生成：普通密钥对（generateKeyPair）与协同密钥的两个分量。
 * 协同密钥满足 (1+d)^-1 = d1·d2 mod n：本地分量 d1 给出 P1 = d1^-1·G，
 * 协作端分量 d2 由 P1 得到联合公钥 P = d2^-1·P1 − G = d·G（与 SM2Sign、SM2Enc 的协同运算一致）。
 */
public class SM2KeyPairGenerator extends ECKeyPairGenerator {
    private ECDomainParameters params;
    private SecureRandom random;

    @Override
    public void init(KeyGenerationParameters param) {
        super.init(param);
        ECKeyGenerationParameters ecParam = (ECKeyGenerationParameters) param;
        params = ecParam.getDomainParameters();
        // A null random source in the parameters falls back to a fresh SecureRandom.
        random = ecParam.getRandom() == null ? new SecureRandom() : ecParam.getRandom();
    }

    /**
     * Draws uniformly from 1 to n−1 inclusive, so the scalar is never zero and always has an
     * inverse modulo the prime order n.
     */
    private BigInteger randomScalar() {
        return BigIntegers.createRandomInRange(BigInteger.ONE, params.getN().subtract(BigInteger.ONE), random);
    }

    /**
     * 本地分量：私钥 d1，公钥 P1 = d1^-1·G
     */
    public AsymmetricCipherKeyPair generateKeyPair_PartOne() {
        BigInteger d1 = randomScalar();
        // The public half is G times the inverse of d1, not d1·G, so that the joint key built in
        // the second half works out.
        ECPoint p1 = params.getG().multiply(d1.modInverse(params.getN())).normalize();
        return new AsymmetricCipherKeyPair(new ECPublicKeyParameters(p1, params), new ECPrivateKeyParameters(d1, params));
    }

    /**
     * 协作端分量：私钥 d2，公钥为联合公钥 P = d2^-1·P1 − G
     */
    public AsymmetricCipherKeyPair generateKeyPair_PartTwo(ECPublicKeyParameters partOnePub) {
        BigInteger d2 = randomScalar();
        // With P1 = d1^-1·G this gives (d1·d2)^-1·G − G, the public key of d = (d1·d2)^-1 − 1.
        ECPoint p = partOnePub.getQ().multiply(d2.modInverse(params.getN())).subtract(params.getG()).normalize();
        return new AsymmetricCipherKeyPair(new ECPublicKeyParameters(p, params), new ECPrivateKeyParameters(d2, params));
    }

    /**
     * 本地分量，公钥 04||X||Y，私钥 32 字节
     */
    public int ECC_GenerateKeyPair_PartOne(PKI_DATA salt, PKI_DATA pub, PKI_DATA pri) {
        AsymmetricCipherKeyPair keyPair = generateKeyPair_PartOne();
        // Uncompressed encoding: 65 bytes, 0x04 followed by the 32-byte X and Y.
        byte[] pubBytes = ((ECPublicKeyParameters) keyPair.getPublic()).getQ().getEncoded(false);
        // Left-padded to exactly 32 bytes, so a scalar whose top byte is zero still yields 32
        // bytes.
        byte[] priBytes = BigIntegers.asUnsignedByteArray(32, ((ECPrivateKeyParameters) keyPair.getPrivate()).getD());
        pub.setValue(pubBytes);
        pub.setSize(pubBytes.length);
        pri.setValue(priBytes);
        pri.setSize(priBytes.length);
        return 0;
    }

    /**
     * 协作端分量：由本地公钥 pub21（P1）得到协作端私钥 pri12（d2）与联合公钥 pri13（04||X||Y）
     */
    public int ECC_GenerateKeyPair_PartTwo(PKI_DATA salt, PKI_DATA pub21, PKI_DATA pri12, PKI_DATA pri13) {
        if (pub21 == null || pub21.getSize() == 0) {
            return -1;
        }
        // A value that is not a valid point encoding makes decodePoint throw rather than return
        // -1.
        ECPoint p1 = params.getCurve().decodePoint(pub21.getValue());
        AsymmetricCipherKeyPair keyPair = generateKeyPair_PartTwo(new ECPublicKeyParameters(p1, params));
        byte[] d2 = BigIntegers.asUnsignedByteArray(32, ((ECPrivateKeyParameters) keyPair.getPrivate()).getD());
        byte[] p = ((ECPublicKeyParameters) keyPair.getPublic()).getQ().getEncoded(false);
        pri12.setValue(d2);
        pri12.setSize(d2.length);
        pri13.setValue(p);
        pri13.setSize(p.length);
        return 0;
    }

    /**
     * 按 KMC 公钥 Pk = d·G 分散加密密钥：本地分量 a 随机（pri13），另一分量 b = 2a − d 的公钥
     * b·G = 2a·G − Pk（pub21），与 SM2Enc.ECC_decrypt_ph_byKMC 的 C1·2a − C1·b = C1·d 一致。
     */
    public int Disperse_KeyPair_ECC_byKMC(PKI_DATA kmcPub, PKI_DATA salt, PKI_DATA sm4Key, PKI_DATA pub21, PKI_DATA pri13) {
        if (kmcPub == null || kmcPub.getSize() == 0) {
            return -1;
        }
        ECPoint pk = params.getCurve().decodePoint(kmcPub.getValue());
        BigInteger a = randomScalar();
        // a.add(a) is 2a, so the encoded point is (2a − d)·G for the key-management key d,
        // computed without knowing d.
        byte[] pub = params.getG().multiply(a.add(a)).subtract(pk).normalize().getEncoded(false);
        byte[] pri = BigIntegers.asUnsignedByteArray(32, a);
        pub21.setValue(pub);
        pub21.setSize(pub.length);
        pri13.setValue(pri);
        pri13.setSize(pri.length);
        return 0;
    }
}
