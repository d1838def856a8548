package cn.gov.brinevo.gpcclient.module.channel.handler

import android.content.Context

import io.flutter.plugin.common.MethodChannel

/**
 * One method of the app channel: FlutterChannel hands it the call's name and arguments and the
 * reply to answer.
 */
interface MethodCallHandler {
    fun handle(context: Context, action: String, arguments: Any?, result: MethodChannel.Result?)
}
