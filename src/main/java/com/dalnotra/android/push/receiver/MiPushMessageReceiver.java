/*
 * Broadcast receiver whose onReceive body is empty, so every intent delivered to it is dropped.
 */
package com.dalnotra.android.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 小米 厂商消息接收器
 */
public class MiPushMessageReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {}
}
