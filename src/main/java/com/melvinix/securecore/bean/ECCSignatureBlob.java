/*
 * Holds an SM2 signature as R and S byte arrays, set from raw bytes or from text, and exported as
 * one concatenated PKI_DATA.
 */
package com.melvinix.securecore.bean;

import androidx.annotation.NonNull;

import com.melvinix.securecore.utils.HextoString;

import unnamed.StringBuilders;

/**
 * ECCSignatureBlob 签名值
 */
public class ECCSignatureBlob
{
    public byte[] R; //R坐标
    public byte[] S; //S坐标

    /**
     * Builds R followed by S and records the combined length as the size, for example 32 + 32 =
     * 64. Both arrays must be non-null.
     */
    public PKI_DATA getSigndata()
    {
        PKI_DATA tempdata = new PKI_DATA();
        int length = R.length + S.length;
        byte [] tempbyte;

        tempbyte = new byte[length];
        int desPos = 0;
        System.arraycopy(R,0,tempbyte,desPos, R.length);
        desPos = R.length;
        System.arraycopy(S,0,tempbyte,desPos, S.length);

        tempdata.setValue(tempbyte);
        tempdata.setSize(length);
        return tempdata;
    }
    public void setSignature(String signStr)
    {
        // The first 64 characters become R and the rest become S. A string shorter than 64
        // characters throws StringIndexOutOfBoundsException before either field changes.
        String rStr = signStr.substring(0, 64);
        String sStr = signStr.substring(64, signStr.length());
        setRString(rStr);
        setSString(sStr);

    }

    @NonNull
    @Override
    public String toString() {
        // Produces "R:" plus the text of R, then ",S:" plus the text of S, both via
        // HextoString.bytes2string.
        StringBuilder resultBuilder = StringBuilders.create("R:");

        String result = "";
        result = resultBuilder.append(HextoString.bytes2string(R)).toString();
        result = result + (",S:"+ HextoString.bytes2string(S));

        return result;
    }

    public byte[] getR() {
        return R;
    }

    public byte[] getS() {
        return S;
    }

    public void setR(byte[] r)
    {
        R = r;
    }

    public void setRString(String strR)
    {
        R = HextoString.string2bytes(strR);
    }

    public void setS(byte[] s) {
        S = s;
    }
    public void setSString(String strS)
    {
        S = HextoString.string2bytes(strS);
    }
}
