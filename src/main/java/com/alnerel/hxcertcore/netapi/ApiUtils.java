/*
 * Symmetric Triple DES (DESede) encryption and decryption of text, with Base64 as the transport
 * form. Both static methods build the key from ConstantConfig.appId through
 * HxDesUtil.createSecretKey and choose the mode from ConstantConfig.numberPrefix. Because both
 * read the same shared fields, encrypt and decrypt reverse each other only while those two values
 * stay the same. Neither method throws: on failure it returns the exception's text.
 */
package com.alnerel.hxcertcore.netapi;

import org.bouncycastle.util.encoders.Base64;
import com.alnerel.hxcertcore.bean.ConfigeInfo;
import com.alnerel.hxcertcore.config.ConstantConfig;
import com.alnerel.hxcertcore.utils.HxDesUtil;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public class ApiUtils {
    public static ApiUtils instance;

    public ApiUtils(ConfigeInfo context) {
    }

    /**
     * 解密
     */
    public static String decrypt(String text) {
        String keyStr = ConstantConfig.appId;
        String ivStr = ConstantConfig.numberPrefix;
        String encryptTxt;
        try {
            SecretKey secretKey = HxDesUtil.createSecretKey("1", keyStr, "DESede");
            Cipher cipher;
            // A non-empty numberPrefix selects CBC mode, with its default-charset bytes as the IV.
            // DESede CBC needs an 8-byte IV, so a 5-byte prefix makes init throw, and the method
            // then returns that error text. A null or empty prefix falls back to ECB with no IV.
            if (ivStr != null && ivStr.length() > 0) {
                cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(ivStr.getBytes()));
            } else {
                cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, secretKey);
            }
            // The input must be Base64; the decrypted bytes are read as UTF-8, and any CR or LF
            // characters are removed.
            byte[] decryptStr = cipher.doFinal(Base64.decode(text.getBytes()));
            encryptTxt = new String(decryptStr, StandardCharsets.UTF_8);
            encryptTxt = encryptTxt.replaceAll("\r|\n", "");
        } catch (Exception e) {
            encryptTxt = "" + e;
        }
        return encryptTxt;

    }

    /**
     * 加密
     */
    public static String encrypt(String decryptTxt) {
        String keyStr = ConstantConfig.appId;
        String ivStr = ConstantConfig.numberPrefix;
        String encryptTxt;
        try {
            SecretKey secretKey = HxDesUtil.createSecretKey("1", keyStr, "DESede");
            Cipher cipher;
            if (ivStr != null && ivStr.length() > 0) {
                cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(ivStr.getBytes()));
            } else {
                cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            }
            // The plaintext is encoded as UTF-8 before encryption, matching the UTF-8 decoding in
            // decrypt.
            byte[] encryptBytes = cipher.doFinal(decryptTxt.getBytes(StandardCharsets.UTF_8));
            encryptTxt = new String(Base64.encode(encryptBytes));
            encryptTxt = encryptTxt.replaceAll("\r|\n", "");
        } catch (Exception e) {
            encryptTxt = "" + e;
        }
        return encryptTxt;
    }
}
