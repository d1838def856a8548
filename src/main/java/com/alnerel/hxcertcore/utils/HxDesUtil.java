/*
 * Builds a symmetric SecretKey from a seed string in one of three ways chosen by keyType, with DES
 * and mode "2" used when those arguments are empty.
 */
package com.alnerel.hxcertcore.utils;

import java.security.SecureRandom;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class HxDesUtil {
    /**
     * 根据密钥明文产生密钥数据
     */
    public static SecretKey createSecretKey(String keyType, String seed,
                                            String sAlg) {
        SecretKey key = null;
        try {
            // A null sAlg throws here; like every other failure in the try, this prints the stack
            // trace and returns null.
            if (sAlg.equals("")) {
                sAlg = "DES";
            }
            if (keyType == null || keyType.equals("")) {
                keyType = "2";
            }
            // Mode "0" uses the seed bytes directly as key material, and mode "1" goes through a
            // DES or DESede key spec; for mode "1", any other algorithm leaves key null.
            if ("0".equals(keyType)) {
                key = new SecretKeySpec(seed.getBytes(), sAlg);
            } else if ("1".equals(keyType)) {
                SecretKeyFactory secretKeyFactory = SecretKeyFactory
                        .getInstance(sAlg);
                if (sAlg.equals("DES")) {
                    DESKeySpec desKeySpec = new DESKeySpec(seed.getBytes());
                    key = secretKeyFactory.generateSecret(desKeySpec);
                } else if (sAlg.equals("DESede")) {
                    DESedeKeySpec desKeySpec = new DESedeKeySpec(seed
                            .getBytes());
                    key = secretKeyFactory.generateSecret(desKeySpec);
                }
            } else if ("2".equals(keyType)) {
                KeyGenerator kgen = KeyGenerator.getInstance(sAlg);
                // Mode "2" seeds a SecureRandom with the seed bytes and lets the KeyGenerator draw
                // the key from it; an unknown mode returns null.
                byte[] btKey = seed.getBytes();
                SecureRandom random = new SecureRandom(btKey);
                kgen.init(random);
                key = kgen.generateKey();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return key;
    }
}
