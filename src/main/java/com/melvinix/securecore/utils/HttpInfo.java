/*
 * Maps the error code in a collaborator reply onto a ResultCode.
 */
package com.melvinix.securecore.utils;

import com.melvinix.securecore.bean.ResultCode;
import com.melvinix.securecore.bean.returnData;

/**
 * 协作端返回码转换
 */
public class HttpInfo {
    /**
     * 协作端返回的 ErrorCode 为错误码的数值（十进制或 0x 开头的十六进制）时，转换为对应的 ResultCode；
     * "0"、业务自定义码或无法解析的码返回 SAR_OK，由调用方再判断 ErrorCode 是否为 "0"。
     */
    public static ResultCode parseHttpErrorCode(returnData data) {
        long code;
        try {
            // Long.decode accepts decimal and 0x-prefixed hex, so "16" and "0x10" both give 16. A
            // missing header or code throws here and also yields SAR_OK.
            code = Long.decode(data.getMessage_header().getErrorCode().trim());
        } catch (Exception e) {
            return ResultCode.SAR_OK;
        }
        for (ResultCode resultCode : ResultCode.values()) {
            if (resultCode.value() == code) {
                return resultCode;
            }
        }
        return ResultCode.SAR_OK;
    }
}
