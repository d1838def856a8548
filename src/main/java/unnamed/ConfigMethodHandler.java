/*
 * Answers a Flutter method call with one JSON string of app and device configuration. The build
 * settings come from APPConfig: host, debug flag, app identity, third-party SDK keys and secrets,
 * and environment. Device values are read through the Context: channel, IP address, carrier,
 * network type, screen size, client tag, client UUID and default user agent. The pairs are
 * collected into a map, serialised by ResponseBuilder and passed to result.success.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;

import com.example.config.APPConfig;

import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

public final class ConfigMethodHandler implements MethodCallHandler {
    @Override
    public void onMethodCall(Context context, String action, Object params, MethodChannel.Result result) {
        ParameterChecks.checkNotNull(context, "context");
        ParameterChecks.checkNotNull(action, "action");
        // Context and action are checked first regardless; when there is no result to reply to,
        // nothing is built and no device lookups run.
        if (result == null) {
            return;
        }
        ResponseBuilder responseBuilder = new ResponseBuilder();
        // server_url is the host plus "/m". app_version formats the version, or "5.0.0" when it is
        // null, while app_version_num passes the raw version. lat and lng are always 0. deviceId
        // and uniqueChanelId share the client UUID, and channel and appMarket share the channel.
        // phoneModel joins brand and model with "_".
        Map<String, ? extends Object> values = kotlin.collections.y.k(
                Pairs.of("base_server_url", APPConfig.INSTANCE.getBuildConfig().getHost()),
                Pairs.of("server_url", APPConfig.INSTANCE.getBuildConfig().getHost()+"/m"),
                Pairs.of("debug", APPConfig.INSTANCE.getBuildConfig().getBaseInfo().isDebug()),
                Pairs.of("application_id", "com.example.client"),
                Pairs.of("ali_push_app_key", APPConfig.INSTANCE.getBuildConfig().getAndroid().getThirdSdkInfo().getAliAppKey()),
                Pairs.of("ali_push_app_secret", APPConfig.INSTANCE.getBuildConfig().getAndroid().getThirdSdkInfo().getAliAppSecret()),
                Pairs.of("umeng_app_key", APPConfig.INSTANCE.getBuildConfig().getAndroid().getThirdSdkInfo().getUmengAppKey()),
                Pairs.of("app_type", APPConfig.INSTANCE.getBuildConfig().getBaseInfo().getAppType()),
                Pairs.of("authorization", APPConfig.INSTANCE.getBuildConfig().getBaseInfo().getAuthorization()),
                Pairs.of("app_name", APPConfig.INSTANCE.getBuildConfig().getBaseInfo().getAppName()),
                Pairs.of("app_version", AppUtils.Companion.formatVersion((APPConfig.INSTANCE.getBuildConfig().getBaseInfo().getVersion() == null) ? "5.0.0" : APPConfig.INSTANCE.getBuildConfig().getBaseInfo().getVersion())),
                Pairs.of("app_version_num", APPConfig.INSTANCE.getBuildConfig().getBaseInfo().getVersion()),
                Pairs.of("channel", AppUtils.Companion.getChannel(context)),
                Pairs.of("ipAddress", NetworkUtils.getIpAddress2(context)),
                Pairs.of("lat", 0),
                Pairs.of("lng", 0),
                Pairs.of("phoneModel", Build.BRAND + "_" + Build.MODEL),
                Pairs.of("carrier", NetworkUtils.getSimOperatorName(context)),
                Pairs.of("network", NetworkUtils.getNetworkDetails(context).get("type")),
                Pairs.of("scr", ScreenUtils.getScreenSize(context)),
                Pairs.of("b", AppUtils.Companion.getClientTag(context)),
                Pairs.of("deviceId", LoginPrefs.getOrCreateClientUuid(context)),
                Pairs.of("app_log_biz", APPConfig.INSTANCE.getBuildConfig().getBaseInfo().getUtm_a()),
                Pairs.of("env", APPConfig.INSTANCE.getBuildConfig().getBaseInfo().getEnv()),
                Pairs.of("envTag", APPConfig.INSTANCE.getBuildConfig().getBaseInfo().getEnvTag()),
                Pairs.of("uniqueChanelId", LoginPrefs.getOrCreateClientUuid(context)),
                Pairs.of("appMarket", AppUtils.Companion.getChannel(context)),
                Pairs.of("deviceType", WebSettings.getDefaultUserAgent(context)));
        // Serialisation runs once, after every value is gathered, so any lookup above that throws
        // means no success reply is sent from here.
        String json = responseBuilder.toJson(values);
        result.success(json);
    }
}
