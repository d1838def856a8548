/*
 * Holds one record of fifteen nullable fields: an id, a set of text fields, a priority, a creation
 * time and a launch id. Values are set through the constructors or setters and read back through
 * getters, with no checks or logic of their own.
 */
package com.brinevo.gov.log.greendao;

public class ExitInfo {

    /**
     * The key stays null until it is assigned, for example by the id constructor or by setId.
     */
    private Long id;
    private String utmCnt;
    private String utmCnt_a;
    private String uuid;
    private String uid;
    private String logType;
    private String umEventId;
    private Integer priority;
    private String bdata;
    private String tech;
    /**
     * Boxed types let every numeric field be null, so an unset priority or creation time can be
     * told apart from 0.
     */
    private Long createTime;
    private String lver;
    private String os;
    private String phoneModel;
    private Long launchId;

    /**
     * Leaves all fields null; the setters fill them in afterwards.
     */
    public ExitInfo() {
    }

    public ExitInfo(Long id) {
        this.id = id;
    }

    /**
     * The parameters do not follow the field order: logType comes second and utmCnt_a last.
     * Positional callers must match this list exactly, or two String arguments can swap without
     * any error.
     */
    public ExitInfo(Long id, String logType, String uuid, String uid, Long launchId, String utmCnt, String umEventId, Integer priority, String bdata, String tech, Long createTime, String lver,
                    String os, String phoneModel, String utmCnt_a) {
        this.id = id;
        this.logType = logType;
        this.uuid = uuid;
        this.uid = uid;
        this.launchId = launchId;
        this.utmCnt = utmCnt;
        this.umEventId = umEventId;
        this.priority = priority;
        this.bdata = bdata;
        this.tech = tech;
        this.createTime = createTime;
        this.lver = lver;
        this.os = os;
        this.phoneModel = phoneModel;
        this.utmCnt_a = utmCnt_a;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }


    public String getUtmCnt_a() {
        return utmCnt_a;
    }

    public void setUtmCnt_a(String utmCnt_a) {
        this.utmCnt_a = utmCnt_a;
    }


    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getLogType() {
        return logType;
    }

    public void setLogType(String logType) {
        this.logType = logType;
    }


    public Long getLaunchId() {
        return launchId;
    }

    public void setLaunchId(Long launchId) {
        this.launchId = launchId;
    }

    public String getUtmCnt() {
        return utmCnt;
    }

    public void setUtmCnt(String utmCnt) {
        this.utmCnt = utmCnt;
    }

    public String getUmEventId() {
        return umEventId;
    }

    public void setUmEventId(String umEventId) {
        this.umEventId = umEventId;
    }

    public Integer getPriority() {
        return priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public String getBdata() {
        return bdata;
    }

    public void setBdata(String bdata) {
        this.bdata = bdata;
    }

    public String getTech() {
        return tech;
    }

    public void setTech(String tech) {
        this.tech = tech;
    }

    /**
     * Returns the stored creation time as it is; nothing in this class sets it automatically.
     */
    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getLver() {
        return lver;
    }

    public void setLver(String lver) {
        this.lver = lver;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

}
