/*
 * Builds a WeChat mini program launch request from the call's arguments. It sends the request
 * through a WeChat API object created with the app id from the build config.
 */
package cn.gov.brinevo.gpcclient.module.channel.handler

import android.content.Context

import com.example.config.APPConfig
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import io.flutter.plugin.common.MethodChannel

/**
 * 打开微信小程序: {userName (the mini program's original id), path, miniProgramType}; replies whether
 * the request reached WeChat.
 */
class OpenWXMiniProgramHandler : MethodCallHandler {
    override fun handle(context: Context, action: String, arguments: Any?, result: MethodChannel.Result?) {
        val params = jsonOf(arguments)
        val api = WXAPIFactory.createWXAPI(context, APPConfig.buildConfig.android.thirdSdkInfo.mobShareWeChatAppId)
        val req = WXLaunchMiniProgram.Req()
        // Without parameters, userName and path stay null. When params exist but lack a key,
        // optString gives an empty string.
        req.userName = params?.optString("userName")
        req.path = params?.optString("path")
        // The release type is used when there are no params, no miniProgramType, or a value that
        // is not a number.
        req.miniprogramType = params?.optInt("miniProgramType", WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE)
            ?: WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
        result?.success(api.sendReq(req))
    }
}
