package cn.gov.brinevo.gpcclient.module.channel.handler

import android.content.Context
import android.content.Intent

import cn.gov.brinevo.gpcclient.GPCClientApp

import io.flutter.plugin.common.MethodChannel

/**
 * Brings the app's top activity back to the front; replies whether there was one.
 */
class ActivityHandler : MethodCallHandler {
    override fun handle(context: Context, action: String, arguments: Any?, result: MethodChannel.Result?) {
        val top = GPCClientApp.instance.topActivity()
        if (top != null) {
            context.startActivity(Intent(context, top.javaClass)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT))
        }
        result?.success(top != null)
    }
}
