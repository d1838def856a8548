/*
 * Each handler receives the context, action name, arguments and a nullable MethodChannel.Result,
 * does one native task, and replies through successResult or errorResult. A null result means the
 * work still runs but nothing is answered. Handlers that need a map get it from parseMap and
 * return at once when it yields null. The two IM scene handlers share broadcast, which serialises
 * the arguments, sends them as a local broadcast and echoes the same string back.
 */
package com.example.flutter_official_webview

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import cn.gov.brinevo.gpcclient.GPCClientApp
import cn.gov.brinevo.gpcclient.utils.ClipboardUtils
import io.flutter.plugin.common.MethodChannel
import org.json.JSONObject
import unnamed.ErrorCallback
import unnamed.NetworkUtils
import unnamed.Settings
import unnamed.ShareSdkHelper

// The flutter_official_webview handlers that answer as the page's JS bridge (ZcyJSBridge) does.

/** What the host screen was started with (its intent's extras). */
class LaunchInfoHandler : LocalMethodCallHandler {
    override fun handle(context: Context, action: String, o: Any?, result: MethodChannel.Result?) {
        // Only an Activity context carries an intent; any other context, or an intent without
        // extras, yields an empty map.
        val extras = (context as? Activity)?.intent?.extras
        val info = LinkedHashMap<String, Any?>()
        // Each value is stringified, and keys whose value is null map to null.
        extras?.keySet()?.forEach { info[it] = extras.get(it)?.toString() }
        result?.success(successResult(0, info))
    }
}

class LoginInfoHandler : LocalMethodCallHandler {
    override fun handle(context: Context, action: String, o: Any?, result: MethodChannel.Result?) {
        // A null login string is replaced by an empty string.
        result?.success(successResult(0, Settings.getLoginInfoStr(context) ?: ""))
    }
}

/** Tells the Flutter host (its local broadcast receiver) that the IM session scene is entered. */
class EnterIMSessionSceneHandler : LocalMethodCallHandler {
    override fun handle(context: Context, action: String, o: Any?, result: MethodChannel.Result?) {
        result?.success(successResult(0, broadcast(context, "ENTER_IM_SESSION_SCENE_ACTION", o)))
    }
}

/** Tells the Flutter host (its local broadcast receiver) that the IM message page is entered. */
class EnterIMMessagesSceneHandler : LocalMethodCallHandler {
    override fun handle(context: Context, action: String, o: Any?, result: MethodChannel.Result?) {
        result?.success(successResult(0, broadcast(context, "ENTER_IM_MESSAGE_PAGE_ACTION", o)))
    }
}

private fun broadcast(context: Context, action: String, o: Any?): String {
    // A map becomes a JSON object string, so mapOf("id" to 1) gives {"id":1}. Anything else uses
    // toString, and null becomes an empty string.
    val arguments = if (o is Map<*, *>) JSONObject(o).toString() else (o?.toString() ?: "")
    LocalBroadcastManager.getInstance(context).sendBroadcast(Intent(action).putExtra("arguments", arguments))
    return arguments
}

class SetNativeDataHandler : LocalMethodCallHandler {
    override fun handle(context: Context, action: String, o: Any?, result: MethodChannel.Result?) {
        // When parseMap yields null the handler stops here without writing anything.
        val map = parseMap(o, result) ?: return
        val value = map["value"]?.toString() ?: ""
        // A missing key is stored under the empty-string key; a missing value is stored and
        // returned as an empty string.
        Settings.putString(context, map["key"]?.toString() ?: "", value)
        result?.success(successResult(0, value))
    }
}

class GetNativeDataHandler : LocalMethodCallHandler {
    override fun handle(context: Context, action: String, o: Any?, result: MethodChannel.Result?) {
        val map = parseMap(o, result) ?: return
        result?.success(successResult(0, Settings.getString(context, map["key"]?.toString() ?: "")))
    }
}

class NetInfoHandler : LocalMethodCallHandler {
    override fun handle(context: Context, action: String, o: Any?, result: MethodChannel.Result?) {
        result?.success(successResult(0, NetworkUtils.getNetworkDetails(context)))
    }
}

class ShareHandler : LocalMethodCallHandler {
    override fun handle(context: Context, action: String, o: Any?, result: MethodChannel.Result?) {
        // The reply comes later from the share callback. Codes of 0 or more succeed and negative
        // ones are errors; both carry the helper's message.
        val map = parseMap(o, result) ?: return
        // ShareSdkHelper's static Companion field is hidden in Kotlin by its nested class of that name.
        ShareSdkHelper.Companion(null).share(JSONObject(map), ErrorCallback { code, msg ->
            result?.success(if (code >= 0) successResult(code, msg) else errorResult(code, msg))
        })
    }
}

class QueryFilesStatusHandler : LocalMethodCallHandler {
    override fun handle(context: Context, action: String, o: Any?, result: MethodChannel.Result?) {
        // The arguments must still parse as a map before the fixed reply is sent.
        parseMap(o, result) ?: return
        result?.success(successResult(0, "接口暂时未实现。"))
    }
}

class CopyHandler : LocalMethodCallHandler {
    override fun handle(context: Context, action: String, o: Any?, result: MethodChannel.Result?) {
        val map = parseMap(o, result) ?: return
        // A missing text is passed on as null, and the reply's template embeds it as the word
        // null.
        val text = map["text"]?.toString()
        ClipboardUtils.copy(context, map["label"]?.toString(), text)
        result?.success(successResult(0, "复制${text}成功"))
    }
}

class FinishTopActivityHandler : LocalMethodCallHandler {
    override fun handle(context: Context, action: String, o: Any?, result: MethodChannel.Result?) {
        GPCClientApp.instance.finishTopActivity()
        result?.success(successResult(0, "finish success"))
    }
}

class ExitAppHandler : LocalMethodCallHandler {
    override fun handle(context: Context, action: String, o: Any?, result: MethodChannel.Result?) {
        // The reply goes out before exitApp is called, whereas FinishTopActivityHandler replies
        // after its action.
        result?.success(successResult(0, "exit"))
        GPCClientApp.instance.exitApp()
    }
}
