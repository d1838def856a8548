package cn.gov.brinevo.gpcclient.module.channel.handler

import android.content.Context

import com.example.config.APPConfig
import com.google.gson.Gson

import io.flutter.plugin.common.MethodChannel

/**
 * 获取flutter配置: the "flutter" section of the build config (IM, Sentry, default institution) as a
 * JSON string.
 */
class ConfigHandler : MethodCallHandler {
    override fun handle(context: Context, action: String, arguments: Any?, result: MethodChannel.Result?) {
        result?.success(Gson().toJson(APPConfig.buildConfig.flutter))
    }
}
