package cn.gov.brinevo.gpcclient.module.channel.handler

import android.content.Context

import io.flutter.plugin.common.MethodChannel

import unnamed.LoginPrefs

/**
 * Stores the aid type that Flutter sends (a string).
 */
class UpdateAidHandler : MethodCallHandler {
    override fun handle(context: Context, action: String, arguments: Any?, result: MethodChannel.Result?) {
        LoginPrefs.setAidType(context, arguments as String?)
        result?.success(null)
    }
}
