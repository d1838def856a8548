/*
 * Symmetric session key that encrypts or decrypts either in one call or through Init, Update and
 * Final steps set up by a BlockCipherParam, and starts a MAC with SKF_MacInit. The key is set as a
 * string through setSymmeKey, and the data-bearing calls may throw SecureCoreException.
 */
package com.melvinix.securecore.interfaces;

import com.melvinix.securecore.bean.BlockCipherParam;
import com.melvinix.securecore.bean.ResultCode;
import com.melvinix.securecore.exception.SecureCoreException;

/**
 * 会话密钥对象
 */
public interface ISessionKey {
    ResultCode SKF_CloseHandle();

    byte[] SKF_Decrypt(byte[] data) throws SecureCoreException;

    byte[] SKF_DecryptFinal();

    ResultCode SKF_DecryptInit(BlockCipherParam param);

    byte[] SKF_DecryptUpdate(byte[] data) throws SecureCoreException;

    byte[] SKF_Encrypt(byte[] data) throws SecureCoreException;

    byte[] SKF_EncryptFinal();

    ResultCode SKF_EncryptInit(BlockCipherParam param);

    byte[] SKF_EncryptUpdate(byte[] data) throws SecureCoreException;

    IMac SKF_MacInit(BlockCipherParam param);

    void setSymmeKey(String key);
}
