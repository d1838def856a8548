package unnamed

import android.app.Activity
import cn.gov.brinevo.gpcclient.module.channel.FlutterChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel

/**
 * Binds the app's own channel: Dart's calls go to FlutterChannel, native calls to Dart go through FlutterInvoker.
 */
object FlutterBootstrap {
    const val CHANNEL = "cn.gov.brinevo.gpcclient"

    fun bind(activity: Activity, messenger: BinaryMessenger): Pair<FlutterChannel, FlutterInvoker> {
        val methodChannel = MethodChannel(messenger, CHANNEL)
        return Pair(FlutterChannel.register(activity, methodChannel), FlutterInvoker(methodChannel))
    }
}
