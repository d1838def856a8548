package com.melvinix.securecore.interfaces;

/**
 * 密钥协商对象
 */
public interface ILocalAgreement {
}
