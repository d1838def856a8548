package cn.gov.brinevo.gpcclient.module.channel.handler;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;

import cn.gov.brinevo.gpcclient.GPCClientApp;
import cn.gov.brinevo.gpcclient.utils.Utils;

import com.example.config.APPConfig;
import com.google.gson.Gson;

import io.flutter.plugin.common.MethodChannel;

import kotlin.collections.MapsKt;

import unnamed.DeviceInfo;
import unnamed.DeviceStats;
import unnamed.LoginPrefs;
import unnamed.MiuiInfo;
import unnamed.NetworkUtils;

import static kotlin.TuplesKt.to;

public final class DeviceInfoHandler implements MethodCallHandler {
    
    /**
     * Precedence: Android device id if non-empty, else the push device id if non-empty, else the
     * client UUID.
     */
    private final String getDeviceId(Context context) {
        String clientUuid = LoginPrefs.getOrCreateClientUuid(context);
        String pushDeviceId = LoginPrefs.getPushDeviceId(context);
        String androidDeviceId = DeviceInfo.Companion.getDeviceId(context);
        Log.i("APP-PUSH", "pushId:" + pushDeviceId + " androidDeviceId:" + androidDeviceId + " uuid:" + clientUuid);
        if (!TextUtils.isEmpty(pushDeviceId)) {
            clientUuid = pushDeviceId;
        }
        if (TextUtils.isEmpty(androidDeviceId)) {
            androidDeviceId = clientUuid;
        }
        return androidDeviceId;
    }
    
    @Override
    public void handle(Context context, String action, Object arguments, 
                             MethodChannel.Result result) {
        // With a null result nothing is gathered and no reply is sent.
        if (result != null) {
            // appUseTime is whole seconds since launch, e.g. 90500 ms gives 90. deviceModel joins
            // brand and model with '_', deviceType holds the default WebView user agent, and
            // networkType is the "type" entry of the network info map.
            result.success(new Gson().toJson(MapsKt.mapOf(to("appUseMemory", DeviceStats.getAppUsedMemory(context)), to("sysTotalMemory", DeviceStats.getTotalMemory(context)), to("sysTotalStorage", DeviceStats.getTotalStorage(context)), to("cacheDirStorage", DeviceStats.getCacheDirSize(context)), to("appType", APPConfig.INSTANCE.getBuildConfig().getBaseInfo().getAppType()), to("appTypeName", APPConfig.INSTANCE.getBuildConfig().getBaseInfo().getDisplayName()), to("deviceId", getDeviceId(context)), to("deviceType", WebSettings.getDefaultUserAgent(context)), to("deviceModel", Build.BRAND + '_' + Build.MODEL), to("os", "Android"), to("osVersion", DeviceInfo.Companion.getOsVersion()), to("appVersion", APPConfig.INSTANCE.getBuildConfig().getBaseInfo().getVersion()), to("appBundleId", context.getPackageName()), to("appChannel", Utils.INSTANCE.getChannel(context)), to("pushDeviceId", LoginPrefs.getPushDeviceId(context)), to("networkType", NetworkUtils.getNetworkDetails(context).get("type")), to("mobileCarrier", NetworkUtils.getSimOperatorName(context)), to("userId", LoginPrefs.getLoginUserId(context)), to("appUseTime", (System.currentTimeMillis() - GPCClientApp.Companion.getInstance().getLaunchTime()) / 1000), to("operatorId", LoginPrefs.getLoginOperatorId(context)), to("MIUIVersion", MiuiInfo.getVersion()))));
        }
    }
}
