package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;

import cn.gov.brinevo.gpcclient.GPCClientApp;

import com.example.config.APPConfig;

import io.flutter.plugin.common.MethodChannel;

import lombok.SneakyThrows;

public final class DeviceInfoChannelHandler implements ChannelActionHandler {
    
    /**
     * Precedence: Android device id if non-empty, else the push device id if non-empty, else the
     * client UUID.
     */
    private final String getDeviceId(Context context) {
        String clientUuid = LoginPrefs.getOrCreateClientUuid(context);
        String pushDeviceId = LoginPrefs.getPushDeviceId(context);
        String androidDeviceId = DeviceInfo2.INSTANCE.getAndroidDeviceId(context);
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
    @SneakyThrows
    public void onMethodCall(Context context, String action, Object arguments, 
                             MethodChannel.Result result) {
        // With a null result nothing is gathered and no reply is sent.
        if (result != null) {
            // appUseTime is whole seconds since launch, e.g. 90500 ms gives 90. deviceModel joins
            // brand and model with '_', deviceType holds the default WebView user agent, and
            // networkType is the "type" entry of the network info map. @SneakyThrows lets checked
            // exceptions from these calls escape unwrapped.
            result.success(new ResponseBuilder().serialize(kotlin.collections.y.k(Pairs.of("appUseMemory", DeviceStats.getAppUsedMemory(context)), Pairs.of("sysTotalMemory", DeviceStats.getTotalMemory(context)), Pairs.of("sysTotalStorage", DeviceStats.getTotalStorage(context)), Pairs.of("cacheDirStorage", DeviceStats.getCacheDirSize(context)), Pairs.of("appType", APPConfig.INSTANCE.getBuildConfig().getBaseInfo().getAppType()), Pairs.of("appTypeName", APPConfig.INSTANCE.getBuildConfig().getBaseInfo().getDisplayName()), Pairs.of("deviceId", getDeviceId(context)), Pairs.of("deviceType", WebSettings.getDefaultUserAgent(context)), Pairs.of("deviceModel", Build.BRAND + '_' + Build.MODEL), Pairs.of("os", "Android"), Pairs.of("osVersion", DeviceInfo2.INSTANCE.getOsVersion()), Pairs.of("appVersion", APPConfig.INSTANCE.getBuildConfig().getBaseInfo().getVersion()), Pairs.of("appBundleId", context.getPackageName()), Pairs.of("appChannel", ChannelInfo.INSTANCE.getChannel(context)), Pairs.of("pushDeviceId", LoginPrefs.getPushDeviceId(context)), Pairs.of("networkType", NetworkUtils.getNetworkInfo(context).get("type")), Pairs.of("mobileCarrier", NetworkUtils.getCarrier(context)), Pairs.of("userId", LoginPrefs.getLoginUserId(context)), Pairs.of("appUseTime", (System.currentTimeMillis() - GPCClientApp.Companion.getInstance().getLaunchTime()) / 1000), Pairs.of("operatorId", LoginPrefs.getLoginOperatorId(context)), Pairs.of("MIUIVersion", MiuiInfo.getVersion()))));
        }
    }
}
