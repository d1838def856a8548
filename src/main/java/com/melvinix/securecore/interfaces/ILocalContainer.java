/*
 * Declares operations on one key container inside an application: certificate import and export,
 * generating and importing ECC and RSA key pairs, signing, decryption, ECC key agreement,
 * importing and exporting session keys, PIN and backup handling for a sign key, and reading and
 * writing files by offset. Calls that only report success or failure return a ResultCode. Calls
 * that yield bytes or handle objects either throw SecureCoreException or return the value
 * directly, so callers must handle both styles. Several operations come in overloaded pairs that
 * differ only in how the input is given.
 */
package com.melvinix.securecore.interfaces;

import com.melvinix.securecore.bean.Algorithm;
import com.melvinix.securecore.bean.ContainerType;
import com.melvinix.securecore.bean.ECCCipherBlob;
import com.melvinix.securecore.bean.ECCPublicKeyBlob;
import com.melvinix.securecore.bean.ECCSignatureBlob;
import com.melvinix.securecore.bean.EnvelopedKeyBlob;
import com.melvinix.securecore.bean.FileAttribute;
import com.melvinix.securecore.bean.RSAPublicKeyBlob;
import com.melvinix.securecore.bean.ResultCode;
import com.melvinix.securecore.bean.ServerInfo;
import com.melvinix.securecore.exception.SecureCoreException;

import java.util.List;

/**
 * 本地容器对象
 */
public interface ILocalContainer{

    ResultCode SKF_CloseContainer();

    ResultCode setServerAuthInfo(String adminId, String adminPin, List<ServerInfo> serverInfo);

    /**
     * The boolean flag picks between two certificate slots; the same flag appears on certificate
     * export, public-key export and the key-pair existence check.
     */
    ResultCode SKF_ImportCertificate(boolean bSignFlag, byte[] cert) ;

    /**
     * Unlike import, failure here is reported by throwing SecureCoreException rather than by a
     * result code.
     */
    byte[] SKF_ExportCertificate(boolean bSignFlag) throws SecureCoreException;

    ResultCode SKF_ImportRSAKeyPair(Algorithm symAlgId, byte[] wrappedKey, byte[] encryptedData);
    ResultCode SKF_GenECCKeyPair(String key, Algorithm algorithm, String path, String ciperPin, List<ServerInfo> rdcs, ECCPublicKeyBlob blob);
    ResultCode SKF_GenEncECCKeyPair(String enc);
    byte[] SKF_ExportPublicKey(boolean bSignFlag);
    ILocalAgreement SKF_GenerateAgreementDataWithECC(Algorithm algorithmID,ECCPublicKeyBlob publicKeyBlob, byte[] ID);
    ISessionKey SKF_GenerateAgreementDataAndKeyWithECC(String key,Algorithm algorithmID,ECCPublicKeyBlob oppositePublicKeyBlob,ECCPublicKeyBlob oppositeTempPublicKeyBlob,ECCPublicKeyBlob tempPublicKeyBlob,byte[] ID,byte[] OppositeID);
    ResultCode SKF_ECCSignData(String key,byte[] pbData,ECCSignatureBlob pSignature);
    /**
     * Takes the hash input as a string together with a user ID; the next overload takes the hash
     * as raw bytes instead.
     */
    ResultCode SKF_ECCHashAndSignData(String key,String pszHash,String userID,ECCSignatureBlob signatureBlob);
    ResultCode SKF_ECCHashAndSignData(String key,byte []Hash,ECCSignatureBlob signatureBlob);
    ResultCode SKF_ImportECCKeyPair(String key,EnvelopedKeyBlob blob);
    byte[] SKF_RSASignData(byte[] data);

    byte[]   decryptBySignKey(String symKeyID,ECCCipherBlob cipherBlob);

    byte[] getSignKeyPINInfoCipher();

    byte[] backupSignKey();

    /**
     * Restores from CMS symmetric-key ciphertext; the overload below restores using a PIN instead.
     */
    ResultCode restoreSignKey(String signKeyID, byte[] symKeyCipherTextCMS);

    ResultCode restoreSignKey(String signKeyID, String pin);

    ResultCode resetSignKeyPIN(byte[] retryNumSm2CipherPEM,String newPin);

    ResultCode changeSignKeyPIN(String oldPin,String newPin);

    String getSignKeyID();

    String getName();

    ContainerType SKF_GetContainerType();

    byte[] SKF_ECCDecrypt_Sign(String key,ECCCipherBlob blob) throws SecureCoreException;

    byte[] SKF_ECCDecrypt(String key,ECCCipherBlob blob) throws SecureCoreException;

    ISessionKey SKF_ECCExportSessionKey(Algorithm algorithmID,ECCPublicKeyBlob publicKeyBlob, ECCCipherBlob blob) throws SecureCoreException;

    ResultCode SKF_GenRSAKeyPair(long bitLength,RSAPublicKeyBlob blob);

    ISessionKey SKF_RSAExportSessionKey(Algorithm algorithmID,RSAPublicKeyBlob publicKeyBlob,byte[] key);

    /**
     * offset and size select the region within the named table; SKF_WriteFile takes the same
     * offset and size pair for writing.
     */
    byte[] SKF_ReadFile(String s, String tableName,int offset,int size) throws SecureCoreException;

    ResultCode SKF_WriteFile(String s,String tableName,int offSet,byte[] data,int size);

    ISessionKey SKF_ImportSessionKey(String keyType, Algorithm algorithmID, ECCCipherBlob pData) throws SecureCoreException;

    ISessionKey SKF_ImportSessionKey(String keyType, Algorithm algorithmID, byte []iv) throws SecureCoreException;

    ResultCode SKF_EnumFiles(List<String> strFileList);

    ResultCode SKF_GetFileInfo(String s,FileAttribute info);

    ResultCode SKF_DeleteFile(String s,String filename);

    ResultCode SKF_CheckKeyPairExistence(boolean bSignFlag);

    ResultCode SKF_DeleteFile(String s);

    ResultCode SKF_CreateFile(String s,int size);
}
