package cn.gov.brinevo.gpcclient.module.channel.handler

import android.content.Context
import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import io.flutter.plugin.common.MethodChannel

/**
 * 同步IM消息状态: hands the status to the web pages (ZcyWebViewFragment listens for
 * EVALUATE_MESSAGE_STATUS_ACTION and passes "arguments" on to the page's observers).
 */
class IMMessageSyncHandler : MethodCallHandler {
    override fun handle(context: Context, action: String, arguments: Any?, result: MethodChannel.Result?) {
        val intent = Intent("EVALUATE_MESSAGE_STATUS_ACTION")
        intent.putExtra("arguments", jsonOf(arguments)?.toString())
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        result?.success(null)
    }
}
