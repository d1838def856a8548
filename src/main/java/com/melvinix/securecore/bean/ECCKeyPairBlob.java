/*
 * Pairs an SM2 public key structure with raw private key bytes and carries them through an Android
 * Parcel. writeToParcel and readFromParcel use the same order: first the public key's own parcel
 * methods, then an int length (-1 for a null private key), then the key bytes. The CREATOR
 * rebuilds instances through the Parcel constructor. isValid requires the public key to pass
 * ECCPublicKeyBlob.isValid and the private key to be exactly SM2_PRI_KEY_LENGTH (32) bytes.
 */
package com.melvinix.securecore.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvinix.securecore.utils.StringUtils;

/**
 * ECCKeyPair
 */
public final class ECCKeyPairBlob implements Parcelable
{
    private ECCPublicKeyBlob mPublicKey = null; //用户加密验证公钥结构
    private byte[] mPrivateKey = null; //用户私钥
    private static final String Spliter = ", ";

    public ECCKeyPairBlob() {
        // The default public key object is empty but non-null, so writeToParcel can call through
        // it without a check.
        mPublicKey = new ECCPublicKeyBlob();
        mPrivateKey = null;
    }

    public ECCKeyPairBlob(Parcel in) {
        readFromParcel(in);
    }

    /**
     * 验证密钥对结构是否合法
     * @param keyPair 密钥对结构
     * @return true-合法，false-不合法
     */
    public static boolean isValid(ECCKeyPairBlob keyPair) {
        return ((keyPair != null) && (keyPair.isValid()));
    }

    public final void readFromParcel(Parcel in) {
        mPublicKey = new ECCPublicKeyBlob();
        mPublicKey.readFromParcel(in);

        // ECCPublicKeyBlob's parcel methods read and write nothing, so this int is the first value
        // in the parcel. -1 restores null, and 0 restores an empty array. Any other value must
        // equal the written array length, since Parcel.readByteArray rejects a size mismatch.
        int privKeyLen = in.readInt();
        if (-1 == privKeyLen) {
            mPrivateKey = null;
        } else {
            mPrivateKey = new byte[privKeyLen];
            in.readByteArray(mPrivateKey);
        }
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("");

        sb.append("PubKey:");
        if (null == mPublicKey) {
            sb.append("(null) ");
        } else {
            sb.append(mPublicKey.toString());
        }
        sb.append(Spliter);

        sb.append("PriKey:");
        if (null == mPrivateKey) {
            sb.append("(null) ");
        } else {
            // A 32-byte key prints as its hex followed by "(32) ".
            sb.append(StringUtils.bytesToHexString(mPrivateKey) + "(" + mPrivateKey.length + ") ");
        }
        sb.append(Spliter);

        return sb.toString();
    }


    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // mPublicKey is used without a check, so calling setPublicKey(null) and then parceling
        // throws a NullPointerException.
        mPublicKey.writeToParcel(dest, flags);

        dest.writeInt(null == mPrivateKey ? -1 : mPrivateKey.length);
        if (null != mPrivateKey) {
            dest.writeByteArray(mPrivateKey);
        }
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public final byte[] getPrivateKey() {
        return mPrivateKey;
    }

    public final ECCPublicKeyBlob getPublicKey() {
        return mPublicKey;
    }

    public final void setPrivateKey(byte[] privateKey) {
        mPrivateKey = privateKey;
    }

    public final void setPublicKey(ECCPublicKeyBlob publicKey) {
        mPublicKey = publicKey;
    }

    public final boolean isValid() {
        return ( (ECCPublicKeyBlob.isValid(mPublicKey))
                && (null!= mPrivateKey && Algorithm.SM2_PRI_KEY_LENGTH == mPrivateKey.length) );
    }

    public static final Parcelable.Creator<ECCKeyPairBlob> CREATOR = new Parcelable.Creator<ECCKeyPairBlob>() {
        @Override
        public ECCKeyPairBlob createFromParcel(Parcel source) {
            return new ECCKeyPairBlob(source);
        }

        @Override
        public ECCKeyPairBlob[] newArray(int size) {
            return new ECCKeyPairBlob[size];
        }
    };
}
