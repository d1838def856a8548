/*
 * Wraps the private key scalar bytes in a public field with a getter and setter. writeToParcel
 * writes nothing, and toString returns the text produced by HextoString.bytes2string.
 */
package com.melvinix.securecore.bean;

import android.os.Parcel;

import androidx.annotation.NonNull;

import com.melvinix.securecore.utils.HextoString;

/**
 * ECCPrivateKeyBlob 私钥结构
 */
public class ECCPrivateKeyBlob
{
    public byte[] mDCoordinate; //Ecc D坐标

    public ECCPrivateKeyBlob() {
    }

    public void writeToParcel(Parcel dest, int flags)
    {

    }

    @NonNull
    @Override
    public String toString()
    {
        return "" + HextoString.bytes2string(mDCoordinate);
    }

    public byte[] getDCoordinate() {
        return mDCoordinate;
    }

    public void setDCoordinate(byte[] DCoordinate) {
        mDCoordinate = DCoordinate;
    }
}
