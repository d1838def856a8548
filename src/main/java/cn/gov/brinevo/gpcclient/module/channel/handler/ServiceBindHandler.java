/*
 * Replies to the channel with the collected device info, turned into a JSON string by Gson.
 */
package cn.gov.brinevo.gpcclient.module.channel.handler;

import android.content.Context;

import com.google.gson.Gson;

import io.flutter.plugin.common.MethodChannel;

import kotlin.jvm.internal.Intrinsics;

import unnamed.DeviceInfo;

public final class ServiceBindHandler implements MethodCallHandler {
    @Override
    public void handle(Context context, String action, Object arguments, MethodChannel.Result result) {
        // Both parameters must be non-null. checkNotNullParameter throws before any work is done.
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(action, "action");
        if (result != null) {
            // When result is null, no reply is sent and device info is never collected.
            result.success(new Gson()
                    .toJson(DeviceInfo.collect(context)));
        }
    }
}
