/*
 * Holds six string values (ID, pubKey, R, S2, S3 and PIN_ID). Each can be read or written as a
 * public field or through its getter and setter, and toString prints all six, each in single
 * quotes.
 */
package com.melvinix.securecore.bean;

/**
 * The fields are public, so a setter and a direct assignment write the same storage. Nothing is
 * validated or defaulted.
 */
public class ReturnContent {
    public String ID;
    public String pubKey;
    public String R;
    public String S2;
    public String S3;
    public String PIN_ID;

    /**
     * All six fields start as null until they are set.
     */
    public ReturnContent() {
    }

    @Override
    public String toString() {
        // String concatenation prints an unset field as 'null' inside the quotes.
        return "ReturnContent{" +
                "ID='" + ID + '\'' +
                ", pubKey='" + pubKey + '\'' +
                ", R='" + R + '\'' +
                ", S2='" + S2 + '\'' +
                ", S3='" + S3 + '\'' +
                ", PIN_ID='" + PIN_ID + '\'' +
                '}';
    }

    public String getID() {
        return ID;
    }

    public String getPIN_ID() {
        return PIN_ID;
    }

    public String getPubKey() {
        return pubKey;
    }

    public String getR() {
        return R;
    }

    public String getS2() {
        return S2;
    }

    public String getS3() {
        return S3;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setPIN_ID(String PIN_ID) {
        this.PIN_ID = PIN_ID;
    }

    public void setPubKey(String pubKey) {
        this.pubKey = pubKey;
    }

    public void setR(String r) {
        // The parameter r differs from the field R only in case, so a plain assignment needs no
        // this.
        R = r;
    }

    public void setS2(String s2) {
        S2 = s2;
    }

    public void setS3(String s3) {
        S3 = s3;
    }
}
