/*
 * Holds one certificate record as plain string properties with a getter and setter each. Nothing
 * is validated or derived, so every value, dates and counts included, is kept exactly as set, and
 * an unset value is null.
 */
package com.alnerel.hxcertcore.dao;

/**
 * A certificate record: the certificate a container holds, as CertManagerUtil.toCertInfo builds it.
 */
public class CertInfo {
    private String CN;
    /**
     * There is no equals or hashCode override, so two records with the same serialNum are still
     * different keys in sets and maps.
     */
    private String serialNum;
    /**
     * Dates are kept as strings in whatever format they arrive in; nothing here parses or compares
     * them.
     */
    private String expiryDate;
    private String certType;
    private String signCertContent;
    private String certId;
    private String effectiveDate;
    private String oldCertSn;
    private String caName;
    private String entName;
    private String encSerialNum;
    private String encCertContent;
    private String uniscid;
    private String conName;
    private String pinKey;
    private String corpid;
    private String orderNo;
    /**
     * This count is held as a string, so callers must parse it; null means it was never set.
     */
    private String errVerifyCount;
    private String verifyDate;
    /**
     * This is a string, not a boolean. Its getter is getIsLockPIN, so bean-style tools name the
     * property isLockPIN.
     */
    private String isLockPIN;

    public String getCN() {
        return CN;
    }

    /**
     * The value is stored unchecked; null and empty strings are kept as they are.
     */
    public void setCN(String CN) {
        this.CN = CN;
    }

    public String getSerialNum() {
        return serialNum;
    }

    public void setSerialNum(String serialNum) {
        this.serialNum = serialNum;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    /**
     * The date is not checked against effectiveDate, so an expiry earlier than the effective date
     * is accepted.
     */
    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getCertType() {
        return certType;
    }

    public void setCertType(String certType) {
        this.certType = certType;
    }

    public String getSignCertContent() {
        return signCertContent;
    }

    public void setSignCertContent(String signCertContent) {
        this.signCertContent = signCertContent;
    }

    public String getCertId() {
        return certId;
    }

    public void setCertId(String certId) {
        this.certId = certId;
    }

    public String getEffectiveDate() {
        return effectiveDate;
    }

    public void setEffectiveDate(String effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public String getOldCertSn() {
        return oldCertSn;
    }

    public void setOldCertSn(String oldCertSn) {
        this.oldCertSn = oldCertSn;
    }

    public String getCaName() {
        return caName;
    }

    public void setCaName(String caName) {
        this.caName = caName;
    }

    public String getEntName() {
        return entName;
    }

    public void setEntName(String entName) {
        this.entName = entName;
    }

    public String getEncSerialNum() {
        return encSerialNum;
    }

    public void setEncSerialNum(String encSerialNum) {
        this.encSerialNum = encSerialNum;
    }

    public String getEncCertContent() {
        return encCertContent;
    }

    public void setEncCertContent(String encCertContent) {
        this.encCertContent = encCertContent;
    }

    public String getUniscid() {
        return uniscid;
    }

    public void setUniscid(String uniscid) {
        this.uniscid = uniscid;
    }

    public String getConName() {
        return conName;
    }

    public void setConName(String conName) {
        this.conName = conName;
    }

    public String getPinKey() {
        return pinKey;
    }

    public void setPinKey(String pinKey) {
        this.pinKey = pinKey;
    }

    public String getCorpid() {
        return corpid;
    }

    public void setCorpid(String corpid) {
        this.corpid = corpid;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getErrVerifyCount() {
        return errVerifyCount;
    }

    /**
     * Any string is accepted, such as "3" or "abc"; nothing here enforces a number.
     */
    public void setErrVerifyCount(String errVerifyCount) {
        this.errVerifyCount = errVerifyCount;
    }

    public String getVerifyDate() {
        return verifyDate;
    }

    public void setVerifyDate(String verifyDate) {
        this.verifyDate = verifyDate;
    }

    public String getIsLockPIN() {
        return isLockPIN;
    }

    /**
     * Any string is accepted, such as "true" or "1"; nothing here maps it to a boolean.
     */
    public void setIsLockPIN(String isLockPIN) {
        this.isLockPIN = isLockPIN;
    }
}
