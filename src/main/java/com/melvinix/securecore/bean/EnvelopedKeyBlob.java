/*
 * Groups the four parts of an enveloped key pair as plain fields. The accessors pass objects
 * through by reference, except the symmetric algorithm, which is kept as an int.
 */
package com.melvinix.securecore.bean;

/**
 * 数字信封保护的密钥对结构：对称算法标识、加密的私钥、公钥、对称密钥密文
 */
public class EnvelopedKeyBlob {
    private int symmAlg;
    private byte[] encryptedPriKey;
    private ECCPublicKeyBlob pubKey;
    private ECCCipherBlob eccCipherBlob;

    public int getSymmAlg() {
        return symmAlg;
    }

    /**
     * Takes an Algorithm but keeps only its value(), so getSymmAlg returns that int. A null
     * argument throws NullPointerException.
     */
    public void setSymmAlg(Algorithm symmAlg) {
        this.symmAlg = symmAlg.value();
    }

    public byte[] getEncryptedPriKey() {
        return encryptedPriKey;
    }

    public void setEncryptedPriKey(byte[] encryptedPriKey) {
        this.encryptedPriKey = encryptedPriKey;
    }

    public ECCPublicKeyBlob getPubKey() {
        return pubKey;
    }

    public void setPubKey(ECCPublicKeyBlob pubKey) {
        this.pubKey = pubKey;
    }

    public ECCCipherBlob getECCCipherBlob() {
        return eccCipherBlob;
    }

    public void setECCCipherBlob(ECCCipherBlob eccCipherBlob) {
        this.eccCipherBlob = eccCipherBlob;
    }
}
