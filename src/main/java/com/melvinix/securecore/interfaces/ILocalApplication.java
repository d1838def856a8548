/*
 * Application-level operations: PIN checks and changes, and creating, opening, deleting and
 * listing named containers. Status comes back as a ResultCode, while retry counts, PIN details and
 * container names are written into the PLong, PINInfo and List arguments the caller passes in. The
 * two container getters throw SecureCoreException instead of returning a code.
 */
package com.melvinix.securecore.interfaces;

import com.melvinix.securecore.bean.PINInfo;
import com.melvinix.securecore.bean.PLong;
import com.melvinix.securecore.bean.ResultCode;
import com.melvinix.securecore.exception.SecureCoreException;

import java.util.List;

/**
 * 本地应用对象
 */
public interface ILocalApplication {
    ResultCode SKF_ClearSecureState();

    ResultCode SKF_ChangePIN(long ulPINType, String oldPIN, String newPIN, PLong pulRetryCount);

    ResultCode SKF_GetPINInfo(long ulPINType, PINInfo pPINInfo);

    ResultCode SKF_UnblockPIN(String szAdminPIN, String szNewUserPIN, PLong pulRetryCount);

    ResultCode SKF_VerifyPIN(long ulPINType, String szPIN, PLong pulRetryCount);

    String getName();

    ILocalContainer SKF_CreateContainer(String szContainerName) throws SecureCoreException;

    ResultCode SKF_DeleteContainer(String szContainerName);

    ILocalContainer SKF_OpenContainer(String szContainerName) throws SecureCoreException;

    ResultCode SKF_EnumContainer(List<String> names);
}
