/*
 * Five app types, each holding a fixed integer code from 1 to 5, read through getValue.
 */
package cn.gov.brinevo.gpcclient.utils;

public enum AppType {
    ZCY(1),
    GYS(2),
    DS(3),
    INTEGRATION(4),
    REIMBURSE(5);

    private final int value;

    private AppType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }

}
