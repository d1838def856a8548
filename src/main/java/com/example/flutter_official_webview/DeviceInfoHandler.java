package com.example.flutter_official_webview;

import android.content.Context;

import io.flutter.plugin.common.MethodChannel;

import kotlin.jvm.internal.Intrinsics;

import unnamed.DeviceInfo;

import java.util.LinkedHashMap;
import java.util.Map;

public final class DeviceInfoHandler implements LocalMethodCallHandler {
    @Override
    public void handle(Context context, String action, Object arguments, MethodChannel.Result result) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(action, "action");

        // LinkedHashMap keeps insertion order, so the caller receives the keys in the order listed
        // here.
        Map map = new LinkedHashMap();
        map.put("mc", "1");
        map.put("platform", "Android");
        map.put("systemName", "Android");
        map.put("version", DeviceInfo.Companion.getRelease());
        map.put("appVersion", DeviceInfo.Companion.getAppVersionName(context));
        map.put("deviceId", DeviceInfo.Companion.getDeviceId(context));
        // Width and height are joined with an asterisk, e.g. 1080 and 2400 give "1080*2400".
        map.put("screenPixel", DeviceInfo.Companion.getScreenWidth(context) + "*" + DeviceInfo.Companion.getScreenHeight(context));
        map.put("density", DeviceInfo.Companion.getDensity(context));
        map.put("manufacturer", DeviceInfo.Companion.getManufacturer());
        map.put("phoneType", DeviceInfo.Companion.getProduct());
        map.put("brand", DeviceInfo.Companion.getBrand());
        map.put("model", DeviceInfo.Companion.getModel());
        map.put("board", DeviceInfo.Companion.getBoard());
        map.put("fingerprint", DeviceInfo.Companion.getFingerprint());
        map.put("hardware", DeviceInfo.Companion.getHardware());
        map.put("host", DeviceInfo.Companion.getHost());
        map.put("sdk", DeviceInfo.Companion.getSdkInt());

        // With a null result the map is still built but never sent. Code 0 goes to successResult
        // together with the map.
        if (result != null) {
            result.success(successResult(0, map));
        }
    }
}
