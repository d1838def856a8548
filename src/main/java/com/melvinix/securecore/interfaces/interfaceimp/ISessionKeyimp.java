/*
 * Wraps a symmetric session key for SM4 block encryption in ECB or CBC mode, chosen by the
 * algorithm name given at construction. The key starts as the value from
 * StringUtils.GenerateRandom(32) and can be replaced through setSymmeKey. An Init call must build
 * the sm4 helper from the current key before any Encrypt or Decrypt call, since those methods use
 * sm4 directly. Data crosses into the helper as hex text: bytes become a hex string, are
 * processed, and the hex result is turned back into bytes.
 */
package com.melvinix.securecore.interfaces.interfaceimp;

import com.melvinix.securecore.bean.BlockCipherParam;
import com.melvinix.securecore.bean.ResultCode;
import com.melvinix.securecore.exception.SecureCoreException;
import com.melvinix.securecore.interfaces.IMac;
import com.melvinix.securecore.interfaces.ISessionKey;
import com.melvinix.securecore.interfaces.OriginInterfaces.SM4Utils;
import com.melvinix.securecore.utils.HextoString;
import com.melvinix.securecore.utils.PHlog;
import com.melvinix.securecore.utils.StringUtils;

public class ISessionKeyimp implements ISessionKey {

    /**
     * Null until an EncryptInit or DecryptInit succeeds, and null again after SKF_CloseHandle;
     * Encrypt, Decrypt and Update calls made then throw NullPointerException.
     */
    public SM4Utils sm4;
    public String TAG = "ISessionKeyimp";
    private String key;
    /**
     * Compared by exact string match: only "SGD_SM4_CBC" and "SGD_SM4_ECB" are handled, and any
     * other name makes Init return SAR_NOTSUPPORTALG and the data methods throw.
     */
    private String alg;
    public ISessionKeyimp(String alg) {
        this.alg = alg;
        // The key is read only when an Init call builds the helper, so a key set later takes
        // effect at the next Init.
        key = StringUtils.GenerateRandom(32);
        PHlog.d(TAG,"ISessionKeyimp: 随机数已生成");
    }

    @Override
    public ResultCode SKF_CloseHandle() {
        // Dropping the helper means a new Init is required before further encryption or
        // decryption.
        sm4 = null;
        return ResultCode.SAR_OK;
    }

    @Override
    public byte[] SKF_Decrypt(byte[] data) throws SecureCoreException {
        String result = "";
        // Same branching as SKF_DecryptUpdate; this variant also logs the decrypted hex string.
        if(alg.equals("SGD_SM4_CBC")){
            result = sm4.decryptData_CBC(HextoString.bytes2string(data));
        }else if(alg.equals("SGD_SM4_ECB")){
            result = sm4.decryptData_ECB(HextoString.bytes2string(data));
        }else{
            throw new SecureCoreException(ResultCode.SAR_NOTSUPPORTALG.value());
        }
        PHlog.d(TAG,"SKF_Decrypt: 解密结果："+result);
        return HextoString.string2bytes(result);
    }

    @Override
    public byte[] SKF_DecryptFinal() {
        // Each Update call processes its whole input at once and nothing is buffered, so there is
        // no remaining output to flush.
        return new byte[0];
    }

    @Override
    public ResultCode SKF_DecryptInit(BlockCipherParam param) {
        //解析blockcipherparam
        byte[] iv = param.getIV();
        // Only CBC uses the IV from the parameter; ECB passes an empty IV string, though getIV is
        // still called, so param must not be null in either mode.
        if(alg.equals("SGD_SM4_CBC")){
            sm4 = new SM4Utils(key,true,HextoString.bytes2string(iv));
        }else if(alg.equals("SGD_SM4_ECB")){
            sm4 = new SM4Utils(key,true,"");
        }else{
            return ResultCode.SAR_NOTSUPPORTALG;
        }

        return ResultCode.SAR_OK;
    }

    @Override
    public byte[] SKF_DecryptUpdate(byte[] Data) throws SecureCoreException {
        String result = "";
        if(alg.equals("SGD_SM4_CBC")){
            result = sm4.decryptData_CBC(HextoString.bytes2string(Data));
        }else if(alg.equals("SGD_SM4_ECB")){
            result = sm4.decryptData_ECB(HextoString.bytes2string(Data));
        }else{
            throw new SecureCoreException(ResultCode.SAR_NOTSUPPORTALG.value());
        }

        return HextoString.string2bytes(result);
    }

    @Override
    public byte[] SKF_Encrypt(byte[] Data) throws SecureCoreException {
        String result = "";
        if(alg.equals("SGD_SM4_ECB")){
            result = sm4.encryptData_ECB(HextoString.bytes2string(Data));

        }else if(alg.equals("SGD_SM4_CBC")){
            result = sm4.encryptData_CBC(HextoString.bytes2string(Data));
        }else{
            throw new SecureCoreException(ResultCode.SAR_NOTSUPPORTALG.value());
        }
        PHlog.d(TAG,"SKF_Encrypt: 加密结果："+result);
        return HextoString.string2bytes(result);
    }

    @Override
    public byte[] SKF_EncryptFinal() {
        return new byte[0];
    }

    @Override
    public ResultCode SKF_EncryptInit(BlockCipherParam param) {
        byte[] iv = param.getIV();
        // Builds the helper the same way as SKF_DecryptInit, so one Init of either kind serves
        // both directions.
        if(alg.equals("SGD_SM4_CBC")){
            sm4 = new SM4Utils(key,true,HextoString.bytes2string(iv));
        }else if(alg.equals("SGD_SM4_ECB")){
            sm4 = new SM4Utils(key,true,"");
        }else{
            return ResultCode.SAR_NOTSUPPORTALG;
        }

        return ResultCode.SAR_OK;
    }

    @Override
    public byte[] SKF_EncryptUpdate(byte[] Data) throws SecureCoreException {
        String result = "";

        if(alg.equals("SGD_SM4_ECB")){
            result = sm4.encryptData_ECB(HextoString.bytes2string(Data));
        }else if(alg.equals("SGD_SM4_CBC")){
            result = sm4.encryptData_CBC(HextoString.bytes2string(Data));
        }else{
            throw new SecureCoreException(ResultCode.SAR_NOTSUPPORTALG.value());
        }

        return HextoString.string2bytes(result);
    }

    @Override
    public IMac SKF_MacInit(BlockCipherParam param) {
        // No MAC object is produced; callers receive null.
        return null;
    }

    public String getKey() {
        return key;
    }

    @Override
    public void setSymmeKey(String key){
        // Does not rebuild an existing sm4 helper; the new key is used from the next Init call.
        this.key = key;
        PHlog.d(TAG,"ISessionKeyimp: 密钥已设置");
    }
}
