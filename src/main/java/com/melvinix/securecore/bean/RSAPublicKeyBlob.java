package com.melvinix.securecore.bean;

/**
 * RSA公钥结构
 */
public class RSAPublicKeyBlob {
}
