/*
 * Holds one record as mutable, nullable fields, each with a getter and a setter. It is filled
 * either through the full constructor or field by field after the no-argument one.
 */
package com.brinevo.gov.log.greendao;

/**
 * Entity of table INIT_INFO (one app-start record); fields in InitInfoDao column order.
 */
public class InitInfo {

    /**
     * Null until a key is assigned. Boxed types are used throughout, so each field can stay null,
     * meaning unset.
     */
    private Long id;
    private String logType;
    private String uid;
    private String uuid;
    /**
     * launchId is a boxed Long like id, so zero and unset stay distinct.
     */
    private Long launchId;
    private String utmCnt_a;
    private String lver;
    private Integer priority;
    private String bdata;
    private String ipAdder;
    /**
     * lat and lng are boxed Double, so an unset value stays null rather than 0.0.
     */
    private Double lat;
    private Double lng;
    private String phoneModel;
    private String carrier;
    private String network;
    private String scr;
    private String os;
    /**
     * createTime is a Long with no unit fixed by this class.
     */
    private Long createTime;
    private String b;
    private String umEventId;
    private String tech;

    /**
     * Leaves every field null; callers then fill it through the setters.
     */
    public InitInfo() {
    }

    /**
     * Parameters follow the field declaration order, 21 in all, and are stored without checks, so
     * positional callers must match this order exactly.
     */
    public InitInfo(Long id, String logType, String uid, String uuid, Long launchId, String utmCnt_a, String lver, Integer priority, String bdata, String ipAdder, Double lat, Double lng, String phoneModel, String carrier, String network, String scr, String os, Long createTime, String b, String umEventId, String tech) {
        this.id = id;
        this.logType = logType;
        this.uid = uid;
        this.uuid = uuid;
        this.launchId = launchId;
        this.utmCnt_a = utmCnt_a;
        this.lver = lver;
        this.priority = priority;
        this.bdata = bdata;
        this.ipAdder = ipAdder;
        this.lat = lat;
        this.lng = lng;
        this.phoneModel = phoneModel;
        this.carrier = carrier;
        this.network = network;
        this.scr = scr;
        this.os = os;
        this.createTime = createTime;
        this.b = b;
        this.umEventId = umEventId;
        this.tech = tech;
    }

    /**
     * Returns null for a record that has not been given an id.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLogType() {
        return logType;
    }

    /**
     * Setters store values as given, including null, and none of them validates input.
     */
    public void setLogType(String logType) {
        this.logType = logType;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public Long getLaunchId() {
        return launchId;
    }

    public void setLaunchId(Long launchId) {
        this.launchId = launchId;
    }

    public String getUtmCnt_a() {
        return utmCnt_a;
    }

    public void setUtmCnt_a(String utmCnt_a) {
        this.utmCnt_a = utmCnt_a;
    }

    public String getLver() {
        return lver;
    }

    public void setLver(String lver) {
        this.lver = lver;
    }

    /**
     * Returns null when unset, and unboxing it to int then throws NullPointerException.
     */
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

    public String getIpAdder() {
        return ipAdder;
    }

    public void setIpAdder(String ipAdder) {
        this.ipAdder = ipAdder;
    }

    /**
     * May be null, and unboxing it to double then throws.
     */
    public Double getLat() {
        return lat;
    }

    /**
     * Accepts null to clear the value.
     */
    public void setLat(Double lat) {
        this.lat = lat;
    }

    /**
     * Follows the same null rule as getLat.
     */
    public Double getLng() {
        return lng;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public String getScr() {
        return scr;
    }

    public void setScr(String scr) {
        this.scr = scr;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    /**
     * Returns the stored Long unchanged, or null when unset.
     */
    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getB() {
        return b;
    }

    public void setB(String b) {
        this.b = b;
    }

    public String getUmEventId() {
        return umEventId;
    }

    public void setUmEventId(String umEventId) {
        this.umEventId = umEventId;
    }

    /**
     * Like every accessor here, returns the field as stored, possibly null.
     */
    public String getTech() {
        return tech;
    }

    public void setTech(String tech) {
        this.tech = tech;
    }
}
