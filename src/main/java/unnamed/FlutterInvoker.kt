package unnamed

import android.app.Activity
import io.flutter.plugin.common.MethodChannel

/**
 * Calls Dart on the app's channel, always from the UI thread as the engine requires.
 */
class FlutterInvoker(private val methodChannel: MethodChannel) {
    fun invokeMethod(activity: Activity, method: String?, arguments: Any?) {
        activity.runOnUiThread { methodChannel.invokeMethod(method ?: "", arguments) }
    }
}
