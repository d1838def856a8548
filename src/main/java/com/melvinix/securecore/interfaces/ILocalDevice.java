/*
 * Declares the device-level operations of a secure key device. These cover authenticating the
 * administrator, setting up the device from an Android Context, and managing named applications
 * that are opened as ILocalApplication handles. They also cover cryptographic work that needs no
 * application: random bytes, ECC and RSA verification against caller-given public keys, ECC
 * encryption, hashing through an IHash handle and raw command exchange. Most operations report
 * their outcome as a ResultCode, while creating or opening an application signals failure by
 * throwing SecureCoreException instead.
 */
package com.melvinix.securecore.interfaces;

import android.content.Context;

import androidx.annotation.NonNull;

import com.melvinix.securecore.bean.DeviceInfo;
import com.melvinix.securecore.bean.ECCCipherBlob;
import com.melvinix.securecore.bean.ECCKeyPairBlob;
import com.melvinix.securecore.bean.ECCPublicKeyBlob;
import com.melvinix.securecore.bean.ECCSignatureBlob;
import com.melvinix.securecore.bean.RSAPublicKeyBlob;
import com.melvinix.securecore.bean.ResultCode;
import com.melvinix.securecore.bean.ServerInfo;
import com.melvinix.securecore.exception.SecureCoreException;

import java.util.List;

/**
 * 本地设备对象
 */
public interface ILocalDevice
{
    /**
     * 设备认证
     */
    ResultCode                 SKF_DevAuth(String AdminID, String AdminPin);

    /**
     * Takes both the old and the new administrator ID with the server list, unlike the container
     * version, which takes an ID and a PIN.
     */
    ResultCode                 setServerAuthInfo(String OldAdminID, String newAdminID, List<ServerInfo> prdc);
    /**
     * 用户资源管理
     */
    /*
       applicaton create
     */
    ILocalApplication          SKF_CreateApplication(String AppName,String AdminPin,String UserPin) throws SecureCoreException;
    /*
       enum Application;
     */
    ResultCode                 SKF_EnumApplication(List<String> strAppNameList);
    /*
       open application
     */
    ILocalApplication          SKF_OpenApplication(String appName) throws SecureCoreException ;
    /*
        delete application
     */

    ResultCode                 SKF_DeleteApplication(String AppName,String s);

    /**
     * Overload that also names the device; the other overload takes only the Context.
     */
    ResultCode                 Initialize(String deviceName,Context app);

    ResultCode                 Initialize(Context app);

    byte[]                     SKF_GenRandom(int size);

    DeviceInfo                 SKF_GetDevInfo();

    /**
     * Verifies against the original data, while SKF_ECCHashAndVerify takes an already computed
     * hash value.
     */
    ResultCode                 SKF_ECCVerify(ECCPublicKeyBlob pubKey,  byte[] pbData,ECCSignatureBlob pSignature);

    ResultCode                 SKF_ECCHashAndVerify(ECCPublicKeyBlob pubKey,  byte[] hashValue,ECCSignatureBlob pSignature);

    ResultCode                 SKF_ExtECCEncrypt(ECCPublicKeyBlob pubKey,byte[] pbPlainText,ECCCipherBlob pbCipherText);

    IHash                      SKF_DigestInit( long algId,ECCPublicKeyBlob pubKey,byte[] id);

    ResultCode                 SKF_SetLabel(String label);

    ResultCode SKF_RSAVerify(RSAPublicKeyBlob pRSAPubKeyBlob, byte[] pbData, byte[] pbSignature);

    /*
        * uKey device Transmit
        */
    byte[]                      SKF_Transmit(byte[] pCom);

    /**
     * uKey device disconnect
     */
    ResultCode                  SKF_DisconnectDev();

    ResultCode                  SKF_ChangeDevAuthKey(byte[] cipherAdminKeyPin);
    /**
     * @param publicKeyBlob ECC public key.
     * @return TRUE was set admin public key; FALSE was not set.
     */
    boolean                     setAdminPublicKey(
            @NonNull ECCPublicKeyBlob publicKeyBlob);
    /**
     * uKey SM2Decrypt
     */
    byte[]                      SM2Decrypt(byte[] cipherText,byte[] privateKey);

    ECCKeyPairBlob generateECCKeyPair();

    /**
     * uKey 锁定设备
     */
    ResultCode                  SKF_LockDev(long ulTimeOut);

    /**
     * uKey 解锁设备
     */
    ResultCode                  SKF_UnlockDev();
}
