/*
 * Forwards every ILocalDevice call to one shared device object held in a static field. getInstance
 * creates that object lazily as a SecureCoreDevice and hands it back directly, so callers who use
 * getInstance talk to the inner device rather than to this wrapper. A wrapper instance built with
 * new only works after getInstance or an assignment has set the field; otherwise each forwarded
 * call throws NullPointerException. No method adds checks, conversions or error handling, so
 * return values and thrown SecureCoreExceptions reach the caller unchanged.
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
 * Instances keep no state of their own and all share the static device, so replacing that field
 * redirects every existing wrapper at once.
 */
public class SecureCoreDeviceWithPhImp implements ILocalDevice {

    /**
     * Public and mutable, so any code can swap the target, including setting it back to null.
     */
    public static ILocalDevice device = null;

    public static ILocalDevice   getInstance()
    {
        // Creates the device only when the field is null; later calls return the same object, and
        // a device assigned earlier from outside is kept rather than replaced.
        if(device ==  null)device =  new SecureCoreDevice();

        return device;
    }

    @Override
    public ResultCode Initialize(Context app) {

        // Reads the static field at call time, so initialization goes to whichever device
        // getInstance created or was last assigned.
        return device.Initialize(app);
    }

    @Override
    public ResultCode Initialize(String deviceName, Context app) {

        return device.Initialize(deviceName,app);
    }

    @Override
    public ResultCode SKF_ChangeDevAuthKey(byte[] cipherAdminKeyPin) {

        return device.SKF_ChangeDevAuthKey(cipherAdminKeyPin);
    }

    @Override
    public ILocalApplication SKF_CreateApplication(String AppName, String AdminPin, String UserPin) throws SecureCoreException {

        // SecureCoreException from the device passes through untouched, as it also does in
        // SKF_OpenApplication.
        return  device.SKF_CreateApplication(AppName,AdminPin,UserPin);
    }

    @Override
    public ResultCode SKF_DeleteApplication(String AppName, String s) {

        return  device.SKF_DeleteApplication(AppName,s);
    }

    @Override
    public ResultCode SKF_DevAuth(String AdminID, String AdminPin) {
        return device.SKF_DevAuth(AdminID,AdminPin);
    }

    @Override
    public IHash SKF_DigestInit(long algId, ECCPublicKeyBlob pubKey, byte[] id) {
        return device.SKF_DigestInit(algId,pubKey,id);
    }

    @Override
    public ResultCode SKF_DisconnectDev() {
        return device.SKF_DisconnectDev();
    }

    @Override
    public ResultCode SKF_ECCHashAndVerify(ECCPublicKeyBlob pubKey, byte[] hashValue, ECCSignatureBlob pSignature) {
        return device.SKF_ECCHashAndVerify(pubKey,hashValue,pSignature);
    }

    @Override
    public ResultCode SKF_ECCVerify(ECCPublicKeyBlob pubKey, byte[] pbData, ECCSignatureBlob pSignature) {
        return device.SKF_ECCVerify( pubKey,pbData, pSignature);
    }

    @Override
    public ResultCode SKF_EnumApplication(List<String> strAppNameList) {

        return device.SKF_EnumApplication(strAppNameList);
    }

    @Override
    public ResultCode SKF_ExtECCEncrypt(ECCPublicKeyBlob pubKey, byte[] pbPlainText, ECCCipherBlob pbCipherText) {

        return device.SKF_ExtECCEncrypt(pubKey,pbPlainText,pbCipherText);
    }

    @Override
    public byte[] SKF_GenRandom(int size) {

        return device.SKF_GenRandom(size);
    }

    @Override
    public DeviceInfo SKF_GetDevInfo() {
        return device.SKF_GetDevInfo();
    }

    @Override
    public ResultCode SKF_LockDev(long ulTimeOut) {

        return device.SKF_LockDev(ulTimeOut);
    }

    @Override
    public ILocalApplication SKF_OpenApplication(String appName) throws SecureCoreException {

        return device.SKF_OpenApplication(appName);
    }

    @Override
    public ResultCode SKF_RSAVerify(RSAPublicKeyBlob pRSAPubKeyBlob, byte[] pbData, byte[] pbSignature) {

        return device.SKF_RSAVerify(pRSAPubKeyBlob,pbData,pbSignature);
    }

    @Override
    public ResultCode SKF_SetLabel(String label) {

        return device.SKF_SetLabel(label);
    }

    @Override
    public byte[] SKF_Transmit(byte[] pCom) {
        return device.SKF_Transmit(pCom);
    }

    @Override
    public ResultCode SKF_UnlockDev() {

        return device.SKF_UnlockDev();
    }

    @Override
    public byte[] SM2Decrypt(byte[] cipherText, byte[] privateKey) {

        return device.SM2Decrypt(cipherText,privateKey);
    }

    @Override
    public ResultCode setServerAuthInfo(String OldAdminID, String newAdminID, List<ServerInfo> prdc) {

        return  device.setServerAuthInfo(OldAdminID,newAdminID,prdc);
    }

    @Override
    public ECCKeyPairBlob generateECCKeyPair() {

        return device.generateECCKeyPair();
    }

    @Override
    public boolean setAdminPublicKey(@NonNull ECCPublicKeyBlob publicKeyBlob) {

        // The NonNull annotation is not enforced here; a null blob is passed straight to the
        // device.
        return device.setAdminPublicKey(publicKeyBlob);
    }
}
