/*
 * Registers a factory when the plugin attaches to an engine, so each Dart platform view created
 * with VIEW_TYPE is built natively. The factory keeps the engine's BinaryMessenger and passes it
 * to each NativeSplashAdView, together with the view id and the decoded creation arguments.
 */
package com.brinevo.mobile.advertise

import android.content.Context
import com.brinevo.mobile.advertise.view.NativeSplashAdView
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

/** The ad plugin: Dart's splash ad view (view type "advertise/native-splash-ad-view") is a NativeSplashAdView. */
class AdvertisePlugin : FlutterPlugin {
    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Registration happens per engine, so every engine this plugin attaches to gets its own
        // factory bound to that engine's messenger.
        binding.platformViewRegistry.registerViewFactory(VIEW_TYPE, NativeSplashAdViewFactory(binding.binaryMessenger))
    }

    /**
     * The plugin keeps no state of its own, so there is nothing to release on detach.
     */
    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {}

    class NativeSplashAdViewFactory(private val messenger: BinaryMessenger) : PlatformViewFactory(StandardMessageCodec.INSTANCE) {
        /**
         * The creation arguments arrive as Any? from StandardMessageCodec. Null passes through as
         * null, and a map goes through unchecked, so a non-map payload fails with
         * ClassCastException.
         */
        @Suppress("UNCHECKED_CAST")
        override fun create(context: Context, viewId: Int, args: Any?): PlatformView =
            NativeSplashAdView(context, messenger, viewId, args as Map<String?, Any?>?)
    }

    companion object {
        const val VIEW_TYPE = "advertise/native-splash-ad-view"
    }
}
