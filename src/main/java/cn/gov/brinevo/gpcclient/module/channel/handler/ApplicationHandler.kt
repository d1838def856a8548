/*
 * Answers a Flutter call with one JSON string built by Gson from a map of build configuration and
 * device details. Build values come from APPConfig.buildConfig, and device values come from the
 * context through NetworkUtils, ScreenUtil, Utils, WebSettings and LoginPrefs. The map is built
 * fresh on every call, so each reply reflects the values current at that moment.
 */
package cn.gov.brinevo.gpcclient.module.channel.handler

import android.content.Context
import android.os.Build
import android.webkit.WebSettings

import cn.gov.brinevo.gpcclient.utils.ScreenUtil
import cn.gov.brinevo.gpcclient.utils.Utils

import com.example.config.APPConfig
import com.google.gson.Gson

import io.flutter.plugin.common.MethodChannel

import unnamed.LoginPrefs
import unnamed.NetworkUtils

/**
 * 获取app的基本信息
 */

class ApplicationHandler: MethodCallHandler {

    /**
     * The safe call skips the whole map when result is null, including its argument, so no device
     * or config lookups run in that case.
     */
    override fun handle(context: Context, action: String, arguments: Any?, result: MethodChannel.Result?) {
        // When the configured version is null, app_version is computed from "5.0.0" while
        // app_version_num stays null. The lat and lng fields are always 0. deviceId and
        // uniqueChanelId read the same client UUID, and channel and appMarket read the same
        // channel value. network takes only the "type" entry of the network details map.
        result?.success(Gson().toJson(mapOf(
            "base_server_url" to APPConfig.buildConfig.host,
            "server_url" to "${APPConfig.buildConfig.host}/m",
            "debug" to APPConfig.buildConfig.baseInfo.isDebug,
            "application_id" to "cn.gov.brinevo.gpcclient",
            "ali_push_app_key" to APPConfig.buildConfig.android.thirdSdkInfo.aliAppKey,
            "ali_push_app_secret" to APPConfig.buildConfig.android.thirdSdkInfo.aliAppSecret,
            "umeng_app_key" to APPConfig.buildConfig.android.thirdSdkInfo.umengAppKey,
            "app_type" to APPConfig.buildConfig.baseInfo.appType,
            "authorization" to APPConfig.buildConfig.baseInfo.authorization,
            "app_name" to APPConfig.buildConfig.baseInfo.appName,
            "app_version" to Utils.parseVersionNameToVersionCode(APPConfig.buildConfig.baseInfo.version ?: "5.0.0"),
            "app_version_num" to APPConfig.buildConfig.baseInfo.version,
            "channel" to Utils.getChannel(context),
            "ipAddress" to NetworkUtils.getIpAddress2(context),
            "lat" to 0,
            "lng" to 0,
            "phoneModel" to android.os.Build.BRAND + "_" + android.os.Build.MODEL,
            "carrier" to NetworkUtils.getSimOperatorName(context),
            "network" to NetworkUtils.getNetworkDetails(context)["type"],
            "scr" to ScreenUtil.getScreenSizeInfo(context),
            "b" to Utils.getWebViewVersion(context),
            "deviceId" to LoginPrefs.getOrCreateClientUuid(context),
            "app_log_biz" to APPConfig.buildConfig.baseInfo.utm_a,
            "env" to APPConfig.buildConfig.baseInfo.env,
            "envTag" to APPConfig.buildConfig.baseInfo.envTag,
            "uniqueChanelId" to LoginPrefs.getOrCreateClientUuid(context),
            "appMarket" to Utils.getChannel(context),
            "deviceType" to WebSettings.getDefaultUserAgent(context)
        )))
    }
}
