/*
 * Holds an SM2 ciphertext as separate X, Y, hash and cipher byte arrays and converts between that
 * form and one flat buffer. setByteArray splits a buffer laid out as prefix byte, X, Y, cipher,
 * hash into the fields. toByteArray rebuilds that layout with the 0x04 prefix, so the two are
 * inverses when X, Y and hash are 32 bytes each. The plain getters and setters store and return
 * the arrays themselves.
 */
package com.melvinix.securecore.bean;

import android.util.Log;

import com.melvinix.securecore.utils.HextoString;

/**
 * ECCCipherBlob 密文数据结构
 */
public class ECCCipherBlob
{
    public byte[] XCoordinate; //椭圆坐标X
    public byte[] YCoordinate; //椭圆坐标Y
    public byte[] Hash;        //杂凑值（即C3）
    public byte[] Cipher;      //密文

    /**
     * 将byte数组（前缀 + X + Y + 密文 + 杂凑值）转换成ECCCipherBlob对象
     */
    public void setByteArray(byte [] src)
    {
        // X, Y and hash are fixed at 32 bytes each, and the cipher gets whatever remains after the
        // 97 fixed bytes. A src shorter than 97 makes the array size negative and throws
        // NegativeArraySizeException.
        XCoordinate = new byte[32];
        YCoordinate = new byte[32];
        Hash = new byte[32];
        Cipher = new byte[src.length-97];

        Log.i("","onCreate: symKeyCipherBlob.toByteArray："
                + XCoordinate.length + YCoordinate.length + Hash.length + Cipher.length );

        byte[] tempbuf = new byte[XCoordinate.length + YCoordinate.length + Hash.length + Cipher.length + 1];
        tempbuf[0] = Algorithm.ECC_COORDINATE_PREFIX;
        int position = 1;
        // Copying starts at index 1, skipping the prefix byte, whose value is not checked. For a
        // 113-byte input (SM2_ENCRYPTED_SM4_KEY_LENGTH), X is bytes 1–32, Y is 33–64, the cipher
        // is 65–80 and the hash is 81–112.
        System.arraycopy(src,position, XCoordinate , 0, XCoordinate.length);
        position += XCoordinate.length;
        System.arraycopy(src,position, YCoordinate , 0, YCoordinate.length);
        position += YCoordinate.length;
        System.arraycopy(src,position, Cipher , 0, Cipher.length);
        position += Cipher.length;
        System.arraycopy(src,position, Hash , 0, Hash.length);

        Log.i("","SKF_ImportSessionKey: symKeyCipherBlob.toByteArray："
                + HextoString.bytes2string(XCoordinate));
        Log.i("","SKF_ImportSessionKey: symKeyCipherBlob.toByteArray："
                + HextoString.bytes2string(YCoordinate));
        Log.i("","SKF_ImportSessionKey: symKeyCipherBlob.toByteArray："
                + HextoString.bytes2string(Cipher));
        Log.i("","SKF_ImportSessionKey: symKeyCipherBlob.toByteArray："
                + HextoString.bytes2string(Cipher));
    }

    /**
     * To Byte Array
     * @return byte[]
     */
    public byte[] toByteArray()
    {
        Log.i("","onCreate: symKeyCipherBlob.toByteArray："
                + XCoordinate.length + YCoordinate.length + Hash.length + Cipher.length );

        int desPos = 0;
        // The length is 1 plus the four field lengths, so all four arrays must be non-null or a
        // NullPointerException is thrown. The cipher is placed before the hash, matching the order
        // setByteArray reads.
        byte[] tempbuf = new byte[XCoordinate.length + YCoordinate.length + Hash.length + Cipher.length + 1];
        tempbuf[desPos++] = Algorithm.ECC_COORDINATE_PREFIX;
        System.arraycopy(XCoordinate,0, tempbuf , desPos, XCoordinate.length);
        desPos = desPos+XCoordinate.length;
        System.arraycopy(YCoordinate,0, tempbuf , desPos, YCoordinate.length);
        desPos = desPos + YCoordinate.length;
        System.arraycopy(Cipher,0, tempbuf , desPos, Cipher.length);
        desPos = desPos + Cipher.length;
        System.arraycopy(Hash,0, tempbuf , desPos, Hash.length);

        return tempbuf;
    }

    public byte[] getCipher() {
        return Cipher;
    }

    public byte[] getHash() {
        return Hash;
    }

    public byte[] getXCoordinate() {
        return XCoordinate;
    }

    public byte[] getYCoordinate() {
        return YCoordinate;
    }

    public void setCipher(byte[] cipher) {
        Cipher = cipher;
    }

    public void setHash(byte[] hash) {
        Hash = hash;
    }

    public void setXCoordinate(byte[] XCoordinate) {
        this.XCoordinate = XCoordinate;
    }

    public void setYCoordinate(byte[] YCoordinate) {
        this.YCoordinate = YCoordinate;
    }
}
