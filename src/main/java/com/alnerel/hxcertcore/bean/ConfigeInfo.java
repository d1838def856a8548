/*
 * Serializable launch settings that HXCertCoreActivity reads from its Intent extras under the key
 * "ConfigeInfo". The activity uses optionType to pick the start page and businessType to choose
 * between two certificate pages. Four getters (businessData, businessType, corpid and scanStr)
 * turn null into "". The others return the stored value, which may be null.
 */
package com.alnerel.hxcertcore.bean;

import java.io.Serializable;

/**
 * <p>description：Json数据</p>
 */
public class ConfigeInfo implements Serializable {
    // 启动入口类型
    private String optionType;
    private String baseWebUrl;
    // 用户的身份id（统一社会信用代码）
    private String uniscid;
    private String name;
    private String uuid;
    private String scanStr;
    // 业务类型
    private String businessType;
    private String idNum;
    private String corpid;
    private String themeInfo;
    private String mobile;
    private String businessData;

    /**
     * This is the only setter that normalizes its input, storing "" for null. Together with the
     * getter's own check, businessType is never handed out as null.
     */
    public void setBusinessType(String businessType) {
        this.businessType = businessType == null ? "" : businessType;
    }

    public String getBaseWebUrl() {
        return baseWebUrl;
    }

    public String getBusinessData() {
        return businessData == null ? "" : businessData;
    }

    public String getBusinessType() {
        return businessType == null ? "" : businessType;
    }

    public String getCorpid() {
        return corpid == null ? "" : corpid;
    }


    public String getIdNum() {
        return idNum;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    /**
     * Returned raw, so a null value here reaches the String switch in HXCertCoreActivity.onCreate.
     */
    public String getOptionType() {
        return optionType;
    }

    public String getScanStr() {
        return scanStr == null ? "" : scanStr;
    }

    public String getThemeInfo() {
        return themeInfo;
    }

    public String getUniscid() {
        return uniscid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setBaseWebUrl(String baseWebUrl) {
        this.baseWebUrl = baseWebUrl;
    }

    /**
     * Stores null as given, but the getter reports it as "". Through getBusinessData, a null value
     * and an empty string therefore look the same.
     */
    public void setBusinessData(String businessData) {
        this.businessData = businessData;
    }

    public void setCorpid(String corpid) {
        this.corpid = corpid;
    }

    public void setIdNum(String idNum) {
        this.idNum = idNum;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOptionType(String optionType) {
        this.optionType = optionType;
    }

    public void setScanStr(String scanStr) {
        this.scanStr = scanStr;
    }

    public void setThemeInfo(String themeInfo) {
        this.themeInfo = themeInfo;
    }

    public void setUniscid(String uniscid) {
        this.uniscid = uniscid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
