package cn.gov.brinevo.gpcclient.module.channel.handler

import android.content.Context

import io.flutter.plugin.common.MethodChannel

import org.json.JSONObject

import unnamed.LoginPrefs

/**
 * 同步登录信息: stores the login info that Flutter sends (a map or a JSON string) and the login state
 * in it: a status below 0, or none, means logged out.
 */
class LoginInfoSettingHandler : MethodCallHandler {
    override fun handle(context: Context, action: String, arguments: Any?, result: MethodChannel.Result?) {
        val loginInfo = jsonOf(arguments)
        LoginPrefs.setLoginInfo(context, loginInfo)
        val status = loginInfo?.optInt("status", -1) ?: -1
        LoginPrefs.setLoginStatus(context, status)
        if (status >= 0) {
            LoginPrefs.setLoginOperatorId(context, loginInfo!!.optString("operatorId"))
            LoginPrefs.setLoginUserId(context, loginInfo.optLong("userId"))
            LoginPrefs.setTokenType(context, loginInfo.optString("tokenType"))
            LoginPrefs.setAccessToken(context, loginInfo.optString("accessToken"))
        } else {
            LoginPrefs.setLoginOperatorId(context, null)
            LoginPrefs.setAccessToken(context, null)
        }
        result?.success(null)
    }
}

/** The call's arguments as a JSON object: a map or a JSON string; null for anything else. */
internal fun jsonOf(arguments: Any?): JSONObject? = when (arguments) {
    is Map<*, *> -> JSONObject(arguments)
    is String -> JSONObject(arguments)
    else -> null
}
