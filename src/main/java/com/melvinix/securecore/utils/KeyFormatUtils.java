/*
 * Converts SM2 keys and ciphertexts between a padded national layout, in which each value sits
 * behind a 4-byte header and 32-byte zero blocks, and a compact PH layout of a 04-prefixed X||Y
 * point or a bare 32- or 33-byte private key. It also verifies signatures and encrypts with an
 * external public key through the SM2 and SignJni natives, reads and writes key files in a
 * container, and parses a Base64 enveloped-key object. parseEncObject chains
 * changeFormat4EncValue, changePubKeyNationalFormattoPHFormat and setXandY to fill an
 * EnvelopedKeyBlob.
 */
package com.melvinix.securecore.utils;

import com.melvinix.securecore.bean.Algorithm;
import com.melvinix.securecore.bean.ECCCipherBlob;
import com.melvinix.securecore.bean.ECCPublicKeyBlob;
import com.melvinix.securecore.bean.ECCSignatureBlob;
import com.melvinix.securecore.bean.EnvelopedKeyBlob;
import com.melvinix.securecore.bean.PKI_DATA;
import com.melvinix.securecore.bean.ResultCode;
import com.melvinix.securecore.exception.SecureCoreException;
import com.melvinix.securecore.interfaces.ILocalContainer;
import com.melvinix.securecore.interfaces.OriginInterfaces.SM2;
import com.melvinix.securecore.interfaces.OriginInterfaces.SignJni;
import com.melvinix.securecore.interfaces.interfaceimp.ILocalContainerimp;

import java.io.IOException;
import java.util.regex.Pattern;


/**
 * SM2算法PH格式与国标格式转换
 */
public class KeyFormatUtils {
    /**
     * Passed as the first argument to the container reads in getSignPriKey and getSignPubKeyID.
     * The write methods and getSignPubKey pass the same literal directly, so changing this field
     * does not affect those calls.
     */
    public String pin = "12345678";
    /**
     * Hex length of a 65-byte point: 2 chars for the 04 prefix plus 64 each for X and Y. The
     * checks below accept 128 to 130 chars.
     */
    private final int PubKeyStrLength = 130;
    private final int PubKeyByteLength = 65;
    /**
     * Hex and byte lengths of the key ID stored in ServerPubkeyID.
     * changePubKeyNationalFormattoPHFormat also uses 32 as its offset unit.
     */
    private final int PubKeyHashIDStrLength = 32;
    private final int PubKeyHashIDByteLength = 16;
    /**
     * A private key is 32 bytes (64 hex chars), or 33 bytes when the PH form has a leading 00.
     */
    private final int PriKeyStrLength = 64;
    private final int PriKeyByteLength = 32;


    /**
     * SKF_ECCVerify, SM2外部公钥验签
     */
    public ResultCode SKF_ECCVerify(ECCPublicKeyBlob ecPublicKeyBlob, byte[] data, ECCSignatureBlob signature) {
        // Returns SAR_OK only when verifySignData returns 0. Bad input gives SAR_OBJERR or
        // SAR_INVALIDPARAMERR, and any other verify result gives SAR_FAIL.
        String pubKeyStr = ecPublicKeyBlob.toString();
        String signHexStr = HextoString.bytes2string(signature.getSigndata().getValue());
        // Any key not already starting with 04 gets the prefix before the length check, so a
        // 128-char key becomes 130 and passes.
        if (!pubKeyStr.startsWith("04")) {
            pubKeyStr = "04" + pubKeyStr;
        }
        if (ecPublicKeyBlob.toString() == null || ecPublicKeyBlob.toString().length() == 0) {
            return ResultCode.SAR_OBJERR;//主对象未找到
        }
        if (data == null || data.length == 0) {
            return ResultCode.SAR_OBJERR;//对象不存在
        }
        if (signature.getSigndata().getSize() == 0) {
            return ResultCode.SAR_OBJERR;//主对象不存在
        }
        if (pubKeyStr.length() > PubKeyStrLength || pubKeyStr.length() < PubKeyStrLength - 2) {
            return ResultCode.SAR_INVALIDPARAMERR;//公钥错误
        }
        // data must already be a 32-byte digest; this method does no hashing.
        if (data.length != 32) {
            return ResultCode.SAR_INVALIDPARAMERR;//hash值非32位
        }
        // 128 hex chars is a 64-byte r||s signature.
        if (signHexStr.length() != 128) {
            return ResultCode.SAR_INVALIDPARAMERR;//签名长度错
        }
        if (pubKeyStr.length() == 128) {//格式转换,补04头
            pubKeyStr = "04" + pubKeyStr;
        }
        PHlog.d("Constraints", "SKF_ECCVerify: 哈希值：" + HextoString.bytes2string(data));
        PKI_DATA m = new PKI_DATA(data);
        PKI_DATA n = new PKI_DATA(HextoString.string2bytes(pubKeyStr));
        PKI_DATA p = signature.getSigndata();
        SM2 sm2 = SM2.Instance();
        int i = -1;
        i = sm2.sm2Sign.verifySignData(m, n, p);
        PHlog.d("Constraints", "SKF_ECCVerify: 验签结果：" + i);
        if (i == 0) {
            return ResultCode.SAR_OK;
        } else {
            return ResultCode.SAR_FAIL;
        }
    }

    /**
     * SKF_ExtECCEncrypt, SM2外部加密SKF_ExtECCEncrypt
     */
    public ResultCode SKF_ExtECCEncrypt(ECCPublicKeyBlob ecPublicKey, byte[] data, ECCCipherBlob enc) {
        // Fills enc in place and reports the outcome only through the returned code.
        String pubKeyStr = ecPublicKey.toString();
        if (ecPublicKey.toString() == null || ecPublicKey.toString().length() == 0) {
            return ResultCode.SAR_OBJERR;//主对象未找到
        }
        if (data == null || data.length == 0) {
            return ResultCode.SAR_OBJERR;//对象不存在
        }
        if (enc == null) {
            return ResultCode.SAR_OBJERR;//主对象不存在
        }
        // Keys of 128 to 130 hex chars pass, but only the 128-char form gets a 04 prefix here,
        // unlike SKF_ECCVerify.
        if (pubKeyStr.length() > PubKeyStrLength || pubKeyStr.length() < PubKeyStrLength - 2) {
            return ResultCode.SAR_INVALIDPARAMERR;//公钥错误
        }
        if (pubKeyStr.length() == 128) {//格式转换,补04头
            pubKeyStr = "04" + pubKeyStr;
        }
        SM2.Instance();
        byte[] pubKeyBytes = HextoString.string2bytes(pubKeyStr);
        try {
            SignJni signJni = new SignJni();
            PKI_DATA in = new PKI_DATA(data);
            PKI_DATA out = new PKI_DATA();
            // On return, out holds a 1-byte prefix, X (32), Y (32), the cipher and a 32-byte hash,
            // in that order.
            signJni.SDF_ExternalEncrypt_ECC(0L, 0x00020100, new PKI_DATA(pubKeyBytes), in, out);
            //prefiks(r)+r+cipher+hash
            PHlog.d("Constraints", "SKF_ExtECCEncrypt: 加密密文数据：" + HextoString.bytes2string(out.getValue()));
            byte[] XBytes = new byte[32];
            byte[] YBytes = new byte[32];
            byte[] HashBytes = new byte[32];
            // 97 = 1 + 32 + 32 + 32, so the cipher is whatever lies between Y and the hash. For
            // example, an out of 113 bytes gives a 16-byte cipher at offset 65 and a hash at 81 to
            // 112.
            byte[] CipherBytes = new byte[out.getSize() - 97];
            System.arraycopy(out.getValue(), 1, XBytes, 0, 32);
            System.arraycopy(out.getValue(), 33, YBytes, 0, 32);
            System.arraycopy(out.getValue(), 65, CipherBytes, 0, out.getSize() - 97);
            System.arraycopy(out.getValue(), out.getSize() - 97 + 65, HashBytes, 0, 32);
            PHlog.d("Constraints", "SKF_ExtECCEncrypt: XBytes：" + HextoString.bytes2string(XBytes));
            PHlog.d("Constraints", "SKF_ExtECCEncrypt: YBytes：" + HextoString.bytes2string(YBytes));
            PHlog.d("Constraints", "SKF_ExtECCEncrypt: HashBytes：" + HextoString.bytes2string(HashBytes));
            PHlog.d("Constraints", "SKF_ExtECCEncrypt: CipherBytes：" + HextoString.bytes2string(CipherBytes));
            enc.setXCoordinate(XBytes);
            enc.setYCoordinate(YBytes);
            enc.setHash(HashBytes);
            enc.setCipher(CipherBytes);
            return ResultCode.SAR_OK;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return ResultCode.SAR_ENCRYPTERR;
        }

    }

    /**
     * 国标加密密文转PH格式加密密文
     */
    public byte[] changeFormat4EncValue(byte[] value) {
        // Expects at least 180 bytes, such as the symmetric-key block from parseEncObject: 32 zero
        // bytes, X, 32 zero bytes, Y, C3 at 128, 4 skipped bytes, then a 16-byte C2 at 164.
        byte[] XBytes = new byte[32];
        byte[] YBytes = new byte[32];
        byte[] C3Bytes = new byte[32];
        byte[] C2Bytes = new byte[16];
        System.arraycopy(value, 32, XBytes, 0, 32);
        System.arraycopy(value, 96, YBytes, 0, 32);
        System.arraycopy(value, 128, C3Bytes, 0, 32);
        System.arraycopy(value, 128 + 32 + 4, C2Bytes, 0, 16);
        // Rebuilds the value as 04||X||Y||C2||C3, which is 1 + 32 + 32 + 16 + 32 = 113 bytes. This
        // matches the prefix, X, Y, cipher, hash order that SKF_ExtECCEncrypt slices.
        String realKey = "04" + HextoString.bytes2string(XBytes) + HextoString.bytes2string(YBytes)
                + HextoString.bytes2string(C2Bytes) + HextoString.bytes2string(C3Bytes);
        PHlog.d("Constraints", "changeFormat4EncValue: c2:" + HextoString.bytes2string(C2Bytes));
        PHlog.d("Constraints", "changeFormat4EncValue: c3:" + HextoString.bytes2string(C3Bytes));
        PHlog.d("Constraints", "changeFormat4EncValue: 待签名私钥解密的加密值：" + realKey);
        return HextoString.string2bytes(realKey);
    }


    /**
     * Inverse of changePriKeyPHFormattoNatinalFormat. It drops the 4-byte header and the 32-byte
     * zero block and keeps the rest. The hex string must be longer than 72 chars, or substring
     * throws.
     */
    public PKI_DATA changePriKeyNationalFormattoPHFormat(PKI_DATA pkiData) {
        String PriKeyStr;
        String priKeyValueNational;
        String priKeyValuePH;

        // Matches when the first hex digit is 8 to f, which means the top bit of the first byte is
        // set.
        Pattern pattern = Pattern.compile("^[89abcdefABCDEF].+");

        PriKeyStr = HextoString.bytes2string(pkiData.getValue()).substring(8);
        priKeyValueNational = PriKeyStr.substring(PriKeyStrLength);

        //首字节最高位为1时补00
        if (pattern.matcher(priKeyValueNational).matches()) {
            // For example, 9a... becomes 009a..., a 33-byte key; getSignPriKey reads this form
            // back by checking for the leading 00.
            priKeyValuePH = "00" + priKeyValueNational;
        } else {
            priKeyValuePH = priKeyValueNational;
        }
        PKI_DATA pkiDataPH = new PKI_DATA(HextoString.string2bytes(priKeyValuePH));
        return pkiDataPH;
    }

    /**
     * Accepts only a 33-byte key starting with 00 or a bare 32-byte key. Either way the result is
     * the 8-char header, 64 zeros and the 64-char key, 68 bytes in all. Any other input returns
     * null.
     */
    public PKI_DATA changePriKeyPHFormattoNatinalFormat(PKI_DATA pkiDataPH) {
        PKI_DATA pkiDataNatinal = null;
        String PriKeyStr;
        PriKeyStr = HextoString.bytes2string(pkiDataPH.getValue());
        if (PriKeyStr.startsWith("00") && PriKeyStr.length() == PriKeyStrLength + 2) {
            //去掉私钥值首部的00，补国标结构头与填充位
            PriKeyStr = new StringBuilder("00010000").append("0000000000000000000000000000000000000000000000000000000000000000").append(PriKeyStr.substring(2)).toString();
            pkiDataNatinal = new PKI_DATA(HextoString.string2bytes(PriKeyStr));

        }
        // After the first branch runs, PriKeyStr is 136 chars, so this branch cannot run a second
        // time on the same input.
        if (PriKeyStr.length() == PriKeyStrLength) {
            //补国标结构头与填充位
            PriKeyStr = "00010000" + "0000000000000000000000000000000000000000000000000000000000000000" + PriKeyStr;
            pkiDataNatinal = new PKI_DATA(HextoString.string2bytes(PriKeyStr));
        }

        return pkiDataNatinal;
    }

    /**
     * Drops the 8-char header, then takes X from hex 64 to 127 and Y from 192 to the end, skipping
     * the zero block before each. A 132-byte input yields a 65-byte 04||X||Y.
     */
    public PKI_DATA changePubKeyNationalFormattoPHFormat(PKI_DATA pkiData) {
        String PubKeyStr = HextoString.bytes2string(pkiData.getValue()).substring(8);
        String PubKeyValuePH = "04" + PubKeyStr.substring(PubKeyHashIDStrLength * 2, PubKeyHashIDStrLength * 4) + PubKeyStr.substring(PubKeyHashIDStrLength * 6);
        PKI_DATA pkiDataPH = new PKI_DATA(HextoString.string2bytes(PubKeyValuePH));
        return pkiDataPH;
    }

    public PKI_DATA changePubKeyPHFormattoNatinalFormat(PKI_DATA pkiDataPH) {
        PKI_DATA pkiDataNatinal = null;
        // Discards the first byte without checking that it is 04.
        String PubKeyValuePH = HextoString.bytes2string(pkiDataPH.getValue()).substring(2);
        // Only a 65-byte input (128 hex chars after the prefix) is converted; anything else
        // returns null.
        if (PubKeyValuePH.length() == PubKeyStrLength - 2) {
            String PubKeyX = PubKeyValuePH.substring(0, PubKeyValuePH.length() / 2);
            String PubKeyY = PubKeyValuePH.substring(PubKeyValuePH.length() / 2);
            //X、Y前补国标结构头与填充位

            PubKeyValuePH = "000100000000000000000000000000000000000000000000000000000000000000000000" + PubKeyX + "0000000000000000000000000000000000000000000000000000000000000000" + PubKeyY;
            pkiDataNatinal = new PKI_DATA(HextoString.string2bytes(PubKeyValuePH));

        }

        return pkiDataNatinal;
    }

    public String getSignPriKey(ILocalContainer mContainer) {
        byte[] pk = null;
        try {
            pk = mContainer.SKF_ReadFile(pin, "LocalPrivateKey", 0, 1);
            // A leading 00 marks the 33-byte PH form, so the read length is picked from the first
            // byte.
            if (pk[0] == 0x00) {
                pk = mContainer.SKF_ReadFile(pin, "LocalPrivateKey", 0, PriKeyByteLength + 1);
            } else {
                pk = mContainer.SKF_ReadFile(pin, "LocalPrivateKey", 0, PriKeyByteLength);
            }
        } catch (SecureCoreException e) {
            e.printStackTrace();
            return null;
        }
        return HextoString.bytes2string(pk);
    }

    public String getSignPubKey(ILocalContainerimp mContainer) throws SecureCoreException {
        byte[] pk = null;
        try {
            // Any failure, not only SecureCoreException, is rethrown as SAR_DATAKEYERR. The other
            // two getters return null on failure instead.
            pk = mContainer.SKF_ReadFile("12345678", "ServerPubkey", 0, PubKeyByteLength);
        } catch (Exception throwable) {
            throwable.printStackTrace();
            throw new SecureCoreException(ResultCode.SAR_DATAKEYERR.value(), ResultCode.SAR_DATAKEYERR.toString());
        }
        return HextoString.bytes2string(pk);
    }


    public String getSignPubKeyID(ILocalContainerimp mContainer) {
        byte[] pk = null;
        try {
            // Reads the 16-byte ID that writeSignPubKey stores.
            pk = mContainer.SKF_ReadFile(pin, "ServerPubkeyID", 0, PubKeyHashIDByteLength);
        } catch (SecureCoreException e) {
            e.printStackTrace();
            return null;
        }
        return HextoString.bytes2string(pk);
    }


    /**
     * 解析加密对象信息
     */
    public EnvelopedKeyBlob parseEncObject(String encStr, EnvelopedKeyBlob envelopedKeyBlob) {
        // Returns the same envelopedKeyBlob after filling it, or null if decoding throws
        // IOException.
        CharacterDecoder decoder = new BASE64Decoder();
        try {
            byte[] encBytes = decoder.decodeBuffer(encStr);
            PHlog.d("Constraints", "parseEncObject: base64解密：" + HextoString.bytes2string(encBytes));

            // Skips 12 bytes of the decoded data, so encStr must decode to at least 400 bytes.
            byte[] objectBytes = new byte[388];
            System.arraycopy(encBytes, 12, objectBytes, 0, objectBytes.length);
            PHlog.d("Constraints", "parseEncObject: 矫正结构体：" + HextoString.bytes2string(objectBytes));


            // Bytes 12 to 75 of the object are stored as the encrypted private key.
            byte[] pubKeyXBytes = new byte[64];
            System.arraycopy(objectBytes, 12, pubKeyXBytes, 0, pubKeyXBytes.length);
            PHlog.d("Constraints", "parseEncObject: 对称加密后的加密私钥:" + HextoString.bytes2string(pubKeyXBytes));


            // Bytes 76 to 207 hold a 132-byte national-format public key.
            byte[] encPubKeyXBytes = new byte[132];
            System.arraycopy(objectBytes, 76, encPubKeyXBytes, 0, encPubKeyXBytes.length);
            PHlog.d("Constraints", "parseEncObject: 加密公钥：" + HextoString.bytes2string(encPubKeyXBytes));


            // Bytes 208 to 387 hold the 180-byte national-format cipher of the symmetric key,
            // which is converted to the 113-byte PH form.
            byte[] symmKeyBytes = new byte[180];
            System.arraycopy(objectBytes, 208, symmKeyBytes, 0, symmKeyBytes.length);
            PHlog.d("Constraints", "parseEncObject: 公钥加密后的对称密钥" + HextoString.bytes2string(symmKeyBytes));

            ECCCipherBlob eccCipherBlob = new ECCCipherBlob();
            eccCipherBlob.setCipher(changeFormat4EncValue(symmKeyBytes));

            envelopedKeyBlob.setECCCipherBlob(eccCipherBlob);
            envelopedKeyBlob.setSymmAlg(Algorithm.SGD_SM4_ECB);
            ECCPublicKeyBlob ecPublicKeyBlob = new ECCPublicKeyBlob();
            // The 132-byte key shrinks to 65 bytes, then setXandY splits off X and Y.
            PKI_DATA pubKeyPKI = changePubKeyNationalFormattoPHFormat(new PKI_DATA(encPubKeyXBytes));
            ecPublicKeyBlob = setXandY(HextoString.bytes2string(pubKeyPKI.getValue()));
            envelopedKeyBlob.setPubKey(ecPublicKeyBlob);

            envelopedKeyBlob.setEncryptedPriKey(pubKeyXBytes);
            return envelopedKeyBlob;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 设置公钥X与Y
     */
    public ECCPublicKeyBlob setXandY(String pubKeyStr) {
        // Expects hex for at least 65 bytes. Byte 0, the 04 prefix, is skipped, X is taken from
        // bytes 1 to 32 and Y from bytes 33 to 64.
        ECCPublicKeyBlob ecPublicKeyBlob = new ECCPublicKeyBlob();
        byte[] PubKeyXBytes = new byte[32];
        byte[] PubKeyYBytes = new byte[32];
        byte[] pubKeyBytes = HextoString.string2bytes(pubKeyStr);
        System.arraycopy(pubKeyBytes, 1, PubKeyXBytes, 0, 32);
        System.arraycopy(pubKeyBytes, 33, PubKeyYBytes, 0, 32);
        ecPublicKeyBlob.setXCoordinate(PubKeyXBytes);
        ecPublicKeyBlob.setYCoordinate(PubKeyYBytes);
        return ecPublicKeyBlob;
    }

    /**
     * 将国密签名私钥写入容器的签名私钥索引
     *
     * @param priKeyStr
     * @param mContainer
     */
    public void writeSignPriKey(String priKeyStr, ILocalContainer mContainer) {
        // Writes the whole decoded value at offset 0. getSignPriKey reads back 33 bytes only when
        // the first byte is 00, so a 33-byte key must start with 00 to be read back in full.
        byte[] pk = HextoString.string2bytes(priKeyStr);
        mContainer.SKF_WriteFile("12345678", "LocalPrivateKey", 0, pk, pk.length);
    }

    /**
     * 将国密签名公钥及其ID写入容器的签名公钥索引
     *
     * @param pubKeyStr
     * @param mContainer mContainer
     */
    public void writeSignPubKey(String pubKeyStr, ILocalContainer mContainer, String hashID) {
        // The getters read back 65 bytes of the key and 16 bytes of the ID, so longer values are
        // truncated when read.
        byte[] pk = HextoString.string2bytes(pubKeyStr);
        mContainer.SKF_WriteFile("12345678", "ServerPubkey", 0, pk, pk.length);
        byte[] pkHash = HextoString.string2bytes(hashID);
        mContainer.SKF_WriteFile("12345678", "ServerPubkeyID", 0, pkHash, pkHash.length);
    }
}
