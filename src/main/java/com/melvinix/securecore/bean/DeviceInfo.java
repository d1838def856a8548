/*
 * Carries one device identifier string; the accessors only read and write the field, with no
 * checks.
 */
package com.melvinix.securecore.bean;

/**
 * 设备信息
 */
public class DeviceInfo {
    private String deviceId;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
