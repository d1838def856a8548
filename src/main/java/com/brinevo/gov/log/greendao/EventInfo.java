/*
 * Holds one event record as 22 fields, all of boxed types, so each can be null to mean not set.
 * DaoSession registers it with EventInfoDao. It can be built empty, with only an id, or with every
 * field at once, and each field is reached through an unchecked getter and setter.
 */
package com.brinevo.gov.log.greendao;

public class EventInfo {

    /**
     * A boxed Long, so null can mark an object with no key yet.
     */
    private Long id;


    private String utmCnt_b;

    private String utmCnt_a;

    private String scr;

    /**
     * Double rather than double, so an absent value stays null instead of becoming 0.0. The same
     * holds for my.
     */
    private Double mx;

    private Double my;

    private String uuid;

    private String uid;

    private String evt;

    private String logType;

    private String utmCnt_c;

    private String utmCnt_d;

    /**
     * The only utmCnt field typed Long. The others are String.
     */
    private Long utmCnt_e;

    private Long launchId;

    private String umEventId;

    /**
     * A boxed Integer, so null is kept distinct from 0.
     */
    private Integer priority;

    private String bdata;

    private String tech;

    private Long createTime;

    private String lver;

    private String os;

    private String phoneModel;

    /**
     * Leaves every field null. Fill it through the setters.
     */
    public EventInfo() {
    }

    public EventInfo(Long id) {
        this.id = id;
    }

    /**
     * Parameters follow the field declaration order, not the getter order, and utmCnt_b comes
     * before utmCnt_a. Passing "x","y" as the second and third arguments sets utmCnt_b to "x" and
     * utmCnt_a to "y". With this many String parameters in a row, a swap still compiles.
     */
    public EventInfo(Long id, String utmCnt_b, String utmCnt_a, String scr, Double mx, Double my, String uuid, String uid, String evt, String logType, String utmCnt_c, String utmCnt_d, Long utmCnt_e, Long launchId, String umEventId, Integer priority, String bdata, String tech, Long createTime, String lver, String os, String phoneModel) {
        this.id = id;
        this.utmCnt_b = utmCnt_b;
        this.utmCnt_a = utmCnt_a;
        this.scr = scr;
        this.mx = mx;
        this.my = my;
        this.uuid = uuid;
        this.uid = uid;
        this.evt = evt;
        this.logType = logType;
        this.utmCnt_c = utmCnt_c;
        this.utmCnt_d = utmCnt_d;
        this.utmCnt_e = utmCnt_e;
        this.launchId = launchId;
        this.umEventId = umEventId;
        this.priority = priority;
        this.bdata = bdata;
        this.tech = tech;
        this.createTime = createTime;
        this.lver = lver;
        this.os = os;
        this.phoneModel = phoneModel;
    }

    /**
     * Getters return the stored value as is, which may be null. Unboxing a null, as in long t =
     * getCreateTime(), throws a NullPointerException.
     */
    public String getBdata() {
        return bdata;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public String getEvt() {
        return evt;
    }

    public Long getId() {
        return id;
    }

    public Long getLaunchId() {
        return launchId;
    }

    public String getLogType() {
        return logType;
    }

    public String getLver() {
        return lver;
    }

    public Double getMx() {
        return mx;
    }

    public Double getMy() {
        return my;
    }

    public String getOs() {
        return os;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public Integer getPriority() {
        return priority;
    }

    public String getScr() {
        return scr;
    }

    public String getTech() {
        return tech;
    }

    public String getUid() {
        return uid;
    }

    public String getUmEventId() {
        return umEventId;
    }

    public String getUtmCnt_a() {
        return utmCnt_a;
    }

    public String getUtmCnt_b() {
        return utmCnt_b;
    }

    public String getUtmCnt_c() {
        return utmCnt_c;
    }

    public String getUtmCnt_d() {
        return utmCnt_d;
    }

    public Long getUtmCnt_e() {
        return utmCnt_e;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * Setters store the value without any check and change only this object. The database sees the
     * change only when the object is written through its DAO.
     */
    public void setBdata(String bdata) {
        this.bdata = bdata;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setEvt(String evt) {
        this.evt = evt;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLaunchId(Long launchId) {
        this.launchId = launchId;
    }

    public void setLogType(String logType) {
        this.logType = logType;
    }

    public void setLver(String lver) {
        this.lver = lver;
    }

    public void setMx(Double mx) {
        this.mx = mx;
    }

    public void setMy(Double my) {
        this.my = my;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public void setScr(String scr) {
        this.scr = scr;
    }

    public void setTech(String tech) {
        this.tech = tech;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUmEventId(String umEventId) {
        this.umEventId = umEventId;
    }

    public void setUtmCnt_a(String utmCnt_a) {
        this.utmCnt_a = utmCnt_a;
    }

    public void setUtmCnt_b(String utmCnt_b) {
        this.utmCnt_b = utmCnt_b;
    }

    public void setUtmCnt_c(String utmCnt_c) {
        this.utmCnt_c = utmCnt_c;
    }

    public void setUtmCnt_d(String utmCnt_d) {
        this.utmCnt_d = utmCnt_d;
    }

    /**
     * Takes a Long, unlike the other utmCnt setters, which take a String.
     */
    public void setUtmCnt_e(Long utmCnt_e) {
        this.utmCnt_e = utmCnt_e;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
