// Stand-in for the Umeng analytics SDK's configuration entry (com.umeng.umsdk:common is not served by Maven Central).
// Only the members the log SDK calls; a plain stand-in that collects and sends nothing.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void preInit(Context context, String appKey, String channel) {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }

    public static void setLogEnabled(boolean enabled) {
    }

    public static void setEncryptEnabled(boolean enabled) {
    }

    public static void setProcessEvent(boolean enabled) {
    }

    /** The real SDK answers its own device id and mac here; this stand-in has none. */
    public static String[] getTestDeviceInfo(Context context) {
        return null;
    }
}
