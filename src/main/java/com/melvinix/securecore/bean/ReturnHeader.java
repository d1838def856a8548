/*
 * Carries four string header values (Buss_id, Version, ErrorCode and ErrorInfo) as public fields,
 * with getters and setters, plus a labelled toString.
 */
package com.melvinix.securecore.bean;

/**
 * 协作端返回的数据的头部
 */

public class ReturnHeader {

    public String Buss_id;
    public String Version;
    /**
     * The error code is kept as text, so any numeric use requires parsing it first.
     */
    public String ErrorCode;
    public String ErrorInfo;

    @Override
    public String toString() {
        // Unlike ReturnContent, the values are not quoted, and an unset field prints as null.
        return "Buss_id:"+Buss_id+" version:"+Version+" ErrorCode:"+ErrorCode+" ErrorInfo:"+ErrorInfo;
    }

    public String getBuss_id() {
        return Buss_id;
    }

    public String getErrorCode() {
        return ErrorCode;
    }

    public String getErrorInfo() {
        return ErrorInfo;
    }

    public String getVersion() {
        return Version;
    }

    public void setBuss_id(String buss_id) {
        Buss_id = buss_id;
    }

    public void setErrorCode(String errorCode) {
        ErrorCode = errorCode;
    }

    public void setErrorInfo(String errorInfo) {
        ErrorInfo = errorInfo;
    }

    public void setVersion(String version) {
        Version = version;
    }
}
