/*
 * Computes SM3 hashes, optionally bound to an SM2 public key and user ID through the Z prefix. The
 * streaming path is hashinit, then update calls, then doFinal. Because doFinal feeds Z back in,
 * further messages under the same key and ID need no new hashinit. SM32hash uses its own digest
 * and leaves the streaming state alone.
 */
package com.melvinix.securecore.interfaces.OriginInterfaces;

import com.melvinix.securecore.bean.PKI_DATA;
import com.melvinix.securecore.utils.HextoString;

import org.bouncycastle.math.ec.ECPoint;

/**
 * SM3 杂凑（GB/T 32905）。带公钥时先计算 SM2 用户杂凑
 * Z = SM3(ENTL || ID || a || b || xG || yG || xA || yA)，结果为 SM3(Z || M)（GB/T 32918.2）。
 */
public class SM3Digest {
    private final org.bouncycastle.crypto.digests.SM3Digest digest = new org.bouncycastle.crypto.digests.SM3Digest();
    /**
     * Z from the last hashinit. It stays empty until then, so update and doFinal before hashinit
     * hash the bare message.
     */
    private byte[] z = new byte[0];

    public SM3Digest() {
    }

    /**
     * Z 值：pub 为 04||X||Y，id 为用户标识的字节
     */
    private static byte[] userZ(byte[] pub, byte[] id) {
        SM2 sm2 = SM2.Instance();
        ECPoint p = sm2.ecc_curve.decodePoint(pub).normalize();
        org.bouncycastle.crypto.digests.SM3Digest zDigest = new org.bouncycastle.crypto.digests.SM3Digest();
        // ENTL is the ID length in bits, written as two big-endian bytes: a 16-byte ID gives 128,
        // bytes 0x00 0x80. Only the low 16 bits are written.
        int entl = id.length * 8;
        zDigest.update((byte) (entl >> 8 & 0xff));
        zDigest.update((byte) (entl & 0xff));
        zDigest.update(id, 0, id.length);
        byte[][] parts = {sm2.ecc_curve.getA().getEncoded(), sm2.ecc_curve.getB().getEncoded(),
                sm2.ecc_point_g.getAffineXCoord().getEncoded(), sm2.ecc_point_g.getAffineYCoord().getEncoded(),
                p.getAffineXCoord().getEncoded(), p.getAffineYCoord().getEncoded()};
        for (byte[] part : parts) {
            zDigest.update(part, 0, part.length);
        }
        byte[] out = new byte[32];
        zDigest.doFinal(out, 0);
        return out;
    }

    /**
     * 以公钥（十六进制 04||X||Y）与用户标识开始一次杂凑
     */
    public void hashinit(String pubHex, String id) {
        // The ID string is turned into bytes with the platform default charset.
        z = userZ(HextoString.string2bytes(pubHex), id.getBytes());
        digest.reset();
        digest.update(z, 0, z.length);
    }

    public void update(byte[] in, int offset, int len) {
        digest.update(in, offset, len);
    }

    /**
     * 输出 32 字节杂凑值，之后回到 hashinit 后的状态
     */
    public int doFinal(byte[] out, int offset) {
        int len = digest.doFinal(out, offset);
        // Bouncy Castle's doFinal resets the digest, so Z is fed again to start the next message.
        digest.update(z, 0, z.length);
        return len;
    }

    /**
     * 一次计算：pub 为空时 SM3(data)，否则 SM3(Z || data)
     */
    public int SM32hash(PKI_DATA data, PKI_DATA pub, PKI_DATA id, PKI_DATA out) {
        org.bouncycastle.crypto.digests.SM3Digest sm3 = new org.bouncycastle.crypto.digests.SM3Digest();
        if (pub != null && pub.getSize() != 0) {
            byte[] zValue = userZ(pub.getValue(), id.getValue());
            sm3.update(zValue, 0, zValue.length);
        }
        // Only the first data.getSize() bytes of the buffer are hashed.
        sm3.update(data.getValue(), 0, data.getSize());
        byte[] result = new byte[32];
        sm3.doFinal(result, 0);
        out.setValue(result);
        out.setSize(result.length);
        return 0;
    }
}
