/*
 * Implements SDF-style SM2 calls over fixed byte structures held in PKI_DATA buffers. The private
 * helpers build and strip those layouts around calls to the SM2 singleton. Key generation writes
 * one public and one private structure. Cooperative signing runs PartOne_1 to produce k1 and Q1,
 * then PartOne_2 with the same k1 and local private key once the other side's r, s2 and s3 arrive.
 * Non-zero status codes from the SM2 layer are passed back unchanged.
 */
package com.melvinix.securecore;

import com.melvinix.securecore.bean.PKI_DATA;
import com.melvinix.securecore.interfaces.OriginInterfaces.SM2;

import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.util.BigIntegers;

import java.math.BigInteger;
import java.util.Arrays;

/**
 * SDF 风格（GM/T 0018）密码运算接口，句柄与算法标识不参与运算。
 * 公钥结构 ECCrefPublicKey：bits(4) || 32×00 || X(32) || 32×00 || Y(32)；
 * 私钥结构 ECCrefPrivateKey：bits(4) || 32×00 || D(32)；签名结构 ECCSignature：32×00 || r || 32×00 || s。
 * 返回 0 表示成功。
 */
public class CoreLib {
    /**
     * Fills the four-byte bits field at the head of each key structure; every key structure this
     * class builds starts with these same bytes.
     */
    private static final byte[] BITS_256 = {0x00, 0x01, 0x00, 0x00};

    /**
     * Right-aligns a 32-byte value in a 64-byte field: bytes 0 to 31 stay zero and the value lands
     * at 32 to 63. A shorter array throws ArrayIndexOutOfBoundsException and bytes past 32 are
     * dropped, so callers pass exactly 32 bytes.
     */
    private static byte[] pad(byte[] value) {
        byte[] out = new byte[64];
        System.arraycopy(value, 0, out, 32, 32);
        return out;
    }

    private static void setPublicKey(PKI_DATA out, ECPoint point) {
        // normalize gives affine coordinates, and BouncyCastle's affine getters refuse a point
        // that is not normalized.
        ECPoint p = point.normalize();
        // 4 + 64 + 64 = 132 bytes, which puts X at offset 4 + 32 = 36 and Y at 68 + 32 = 100, the
        // offsets SDF_Hash reads back.
        byte[] value = new byte[132];
        System.arraycopy(BITS_256, 0, value, 0, 4);
        System.arraycopy(pad(p.getAffineXCoord().getEncoded()), 0, value, 4, 64);
        System.arraycopy(pad(p.getAffineYCoord().getEncoded()), 0, value, 68, 64);
        out.setValue(value);
        out.setSize(value.length);
    }

    private static void setPrivateKey(PKI_DATA out, BigInteger d) {
        // 4 + 64 = 68 bytes, with D at 36 to 67. asUnsignedByteArray(32, d) left-pads a short d
        // with zeros, so the field is always 32 bytes.
        byte[] value = new byte[68];
        System.arraycopy(BITS_256, 0, value, 0, 4);
        System.arraycopy(pad(BigIntegers.asUnsignedByteArray(32, d)), 0, value, 4, 64);
        out.setValue(value);
        out.setSize(value.length);
    }

    /**
     * 结构中 36 字节之后的数值（bits || 32×00 || 数值）
     */
    private static byte[] structValue(PKI_DATA data) {
        // For a 68-byte structure this returns the 32 bytes at 36 to 67. It relies on getSize: a
        // size under 36 throws, and a larger one returns more bytes.
        return Arrays.copyOfRange(data.getValue(), 36, data.getSize());
    }

    private static void setKeyPair(AsymmetricCipherKeyPair keyPair, PKI_DATA pub, PKI_DATA pri) {
        setPublicKey(pub, ((ECPublicKeyParameters) keyPair.getPublic()).getQ());
        setPrivateKey(pri, ((ECPrivateKeyParameters) keyPair.getPrivate()).getD());
    }

    /**
     * SM3(Z || data)，Z 由公钥结构中的 X、Y 与用户标识 id 计算
     */
    public int SDF_Hash(long hSessionHandle, int uiAlgID, PKI_DATA pucPublicKey, PKI_DATA pucID, PKI_DATA pucData, PKI_DATA pucHash) {
        byte[] key = pucPublicKey.getValue();
        // Rebuilds the point as uncompressed 0x04 || X || Y, 1 + 32 + 32 = 65 bytes, from offsets
        // 36 and 100 of the structure written by setPublicKey.
        byte[] pub = new byte[65];
        pub[0] = 0x04;
        System.arraycopy(key, 36, pub, 1, 32);
        System.arraycopy(key, 100, pub, 33, 32);
        return SM2.Instance().sm3Digest.SM32hash(pucData, new PKI_DATA(pub), pucID, pucHash);
    }

    /**
     * 普通 SM2 密钥对
     */
    public int SDF_GenerateKeyPair_ECC(long hSessionHandle, int uiAlgID, int uiKeyBits, PKI_DATA pucPublicKey, PKI_DATA pucPrivateKey) {
        // uiKeyBits is not consulted; the key size comes from the generator, and this path always
        // reports 0.
        setKeyPair(SM2.Instance().ecc_key_pair_generator.generateKeyPair(), pucPublicKey, pucPrivateKey);
        return 0;
    }

    /**
     * 协同签名密钥的本地分量：私钥 d1，公钥 P1 = d1^-1·G
     */
    public int SDF_GenerateKeyPair_ECC_PartOne(long hSessionHandle, int uiAlgID, int uiKeyBits, PKI_DATA pucPublicKey, PKI_DATA pucPrivateKey) {
        setKeyPair(SM2.Instance().ecc_key_pair_generator.generateKeyPair_PartOne(), pucPublicKey, pucPrivateKey);
        return 0;
    }

    /**
     * 协同签名第一步：随机数 k1（pucK1，32 字节）与 Q1 = k1·G（公钥结构）
     */
    public int SDF_ExternalSign_ECC_PartOne_1(long hSessionHandle, int uiAlgID, PKI_DATA pucQ1, PKI_DATA pucK1) {
        SM2 sm2 = SM2.Instance();
        PKI_DATA q1 = new PKI_DATA();
        // q1 receives an encoded point. On a non-zero status that code is returned as is and pucQ1
        // is left untouched.
        int ret = sm2.sm2Sign.SignData_PartOne_1(q1, pucK1);
        if (ret != 0) {
            return ret;
        }
        // decodePoint turns the encoding back into a point so setPublicKey can rewrite it as a
        // 132-byte structure.
        setPublicKey(pucQ1, sm2.ecc_curve.decodePoint(q1.getValue()));
        return 0;
    }

    /**
     * 协同签名最后一步：由本地私钥 d1、k1 与协作端返回的 r、s2、s3 计算 s = d1·k1·s2 + d1·s3 − r mod n，
     * 输出签名结构
     */
    public int SDF_ExternalSign_ECC_PartOne_2(long hSessionHandle, int uiAlgID, PKI_DATA pucPrivateKey, PKI_DATA pucK1,
                                              PKI_DATA pucR, PKI_DATA pucS2, PKI_DATA pucS3, PKI_DATA pucSignature) {
        PKI_DATA sign = new PKI_DATA();
        // pucK1 goes in as given, while the private key, r, s2 and s3 are stripped of their
        // 36-byte header by structValue, so those four must arrive in structure form.
        int ret = SM2.Instance().sm2Sign.SignData_PartOne_2(pucK1, new PKI_DATA(structValue(pucPrivateKey)),
                new PKI_DATA(structValue(pucR)), new PKI_DATA(structValue(pucS2)), new PKI_DATA(structValue(pucS3)), sign);
        if (ret != 0) {
            return ret;
        }
        // The raw result holds r in bytes 0 to 31 and s in 32 to 63. Each is padded to 64, giving
        // a 128-byte structure with r at 32 and s at 96.
        byte[] rs = sign.getValue();
        byte[] value = new byte[128];
        System.arraycopy(pad(Arrays.copyOfRange(rs, 0, 32)), 0, value, 0, 64);
        System.arraycopy(pad(Arrays.copyOfRange(rs, 32, 64)), 0, value, 64, 64);
        pucSignature.setValue(value);
        pucSignature.setSize(value.length);
        return 0;
    }
}
