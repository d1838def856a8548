/*
 * Holds an SM2 public key as separate X and Y coordinate arrays, filled either through the setters
 * or by splitting a raw key with readFromByteArray. The parcel methods neither read nor write, and
 * the static isValid returns false for every argument.
 */
package com.melvinix.securecore.bean;

import android.os.Parcel;

import androidx.annotation.NonNull;

import com.melvinix.securecore.utils.HextoString;

import java.util.Arrays;

/**
 * ECCPublicKeyBlob 公钥结构
 */
public class ECCPublicKeyBlob
{
    public byte[] mXCoordinate;          //Ecc坐标点X
    public byte[] mYCoordinate;          //Ecc坐标点Y

    public ECCPublicKeyBlob() {
    }


    public final boolean readFromByteArray(byte[] eccPubKey) {
        boolean retValue = false;

        // Accepts 64 bytes (X then Y), or 65 bytes whose first byte is 0x04. Null, any other
        // length, or a 65-byte key with a different first byte returns false and leaves both
        // coordinates unchanged.
        if (null == eccPubKey) {
            retValue = false;
        } else if (Algorithm.SM2_PUB_KEY_LENGTH == eccPubKey.length
            || ((Algorithm.SM2_PUB_KEY_LENGTH_WITH_PREFIX == eccPubKey.length)
                && (0x04 == eccPubKey[0]) )) {

            // 长度为奇数时首字节是前缀，跳过
            int startIdx = ((eccPubKey.length%2) == 1 ? 1 : 0 );
            // For 65 bytes, startIdx is 1 and breakIdx is 32 + 1 = 33, so X is bytes 1–32 and Y is
            // 33–64. For 64 bytes the split falls at 32.
            int breakIdx = eccPubKey.length/2 + startIdx;

            mXCoordinate = Arrays.copyOfRange(eccPubKey, startIdx, breakIdx);
            mYCoordinate = Arrays.copyOfRange(eccPubKey, breakIdx, eccPubKey.length);

            retValue = true;
        }

        return retValue;
    }


    public void readFromParcel(Parcel source)
    {
        // do nothing now
    }

    public void writeToParcel(Parcel dest, int flags)
    {
        // do nothing now
    }

    @NonNull
    @Override
    public String toString()
    {
        StringBuilder resultBuilder = new StringBuilder();
        resultBuilder.append(HextoString.bytes2string(mXCoordinate));
        resultBuilder.append(HextoString.bytes2string(mYCoordinate));

        return resultBuilder.toString();
    }

    public byte[] getXCoordinate() {
        return mXCoordinate;
    }

    public byte[] getYCoordinate() {
        return mYCoordinate;
    }

    public void setXCoordinate(byte[] XCoordinate) {
        mXCoordinate = XCoordinate;
    }

    public void setYCoordinate(byte[] YCoordinate) {
        mYCoordinate = YCoordinate;
    }

    public static boolean isValid(ECCPublicKeyBlob pubKey) {
        return false;
    }
}
