/*
 * Hash handle: hash data in one SKF_Digest call, or feed it through SKF_DigestUpdate and finish
 * with SKF_DigestFinal.
 */
package com.melvinix.securecore.interfaces;

import com.melvinix.securecore.bean.ResultCode;

/**
 * 杂凑对象
 */
public interface IHash {
    ResultCode SKF_CloseHandle();

    byte[] SKF_Digest(byte[] pbData);

    byte[] SKF_DigestFinal();

    ResultCode SKF_DigestUpdate(byte[] pbData);
}
