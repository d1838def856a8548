/*
 * Holds the IV as a plain array reference; the getter and setter pass it through without copying.
 */
package com.melvinix.securecore.bean;

/**
 * 分组密码参数
 */
public class BlockCipherParam {
    private byte[] IV;

    public byte[] getIV() {
        return IV;
    }

    public void setIV(byte[] IV) {
        this.IV = IV;
    }
}
