package cn.gov.brinevo.gpcclient.module.channel.handler

import android.content.Context

import io.flutter.plugin.common.MethodChannel

import unnamed.LoginPrefs

/**
 * 获取用户信息: the login info last stored by syncLoginInfo, as its JSON string (null before any).
 */
class UserInfoHandler : MethodCallHandler {
    override fun handle(context: Context, action: String, arguments: Any?, result: MethodChannel.Result?) {
        result?.success(LoginPrefs.getLoginInfo(context))
    }
}
