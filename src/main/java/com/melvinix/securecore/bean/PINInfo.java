package com.melvinix.securecore.bean;

/**
 * PIN码信息
 */
public class PINInfo {
}
