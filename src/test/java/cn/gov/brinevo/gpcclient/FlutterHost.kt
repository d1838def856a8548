package cn.gov.brinevo.gpcclient

import android.os.Looper
import cn.gov.brinevo.gpcclient.ui.activity.ZcyMainActivity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The replies a Dart call got (a handler may answer more than once, or not at all). */
class Replies : MethodChannel.Result {
    val values = ArrayList<Any?>()
    var notImplemented = false
    override fun success(result: Any?) { values.add(result) }
    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { values.add("error $errorCode") }
    override fun notImplemented() { notImplemented = true }
}

/** The running Flutter host, with its plugins as GeneratedPluginRegistrant adds them. */
fun flutterHost(): ZcyMainActivity = Robolectric.buildActivity(ZcyMainActivity::class.java).setup().get()

/** A call from Dart on the host's channel. */
fun ZcyMainActivity.call(channel: String, method: String, arguments: Any? = null): Replies {
    val replies = Replies()
    check(flutterEngine.dartExecutor.callFromDart(channel, MethodCall(method, arguments), replies)) { "no handler on $channel" }
    shadowOf(Looper.getMainLooper()).idle()
    return replies
}
