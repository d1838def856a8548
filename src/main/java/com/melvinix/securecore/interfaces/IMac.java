package com.melvinix.securecore.interfaces;

/**
 * MAC对象
 */
public interface IMac {
}
