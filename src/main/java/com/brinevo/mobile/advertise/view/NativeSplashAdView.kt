/*
 * Shows a full-screen splash ad inside a Flutter platform view and reports its progress to Dart
 * over a method channel that belongs to this view. Construction opens the channel, registers for
 * host lifecycle events when the context wraps a LifecycleOwner, then builds an ExposureLayout
 * container and starts loading the ad. The load, failure, show, click and dismiss callbacks each
 * send an "uploadEvent" map with elapsed milliseconds, measured from requestTime or lastStageTime.
 * Dart receives "onAmpsAdDismiss" on load failure, or once both an ad dismissal and a resume have
 * happened, as gated by canJumpImmediately. dispose releases the ad, the pending exposure task,
 * the observer and the channel.
 */
package com.brinevo.mobile.advertise.view

import android.content.Context
import android.content.MutableContextWrapper
import android.graphics.Color
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import io.flutter.Log
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView
import java.text.DateFormat
import kotlin.math.roundToInt
import unnamed.ExposureListener
import xyz.adscope.amps.ad.splash.AMPSSplashAd
import xyz.adscope.amps.ad.splash.AMPSSplashLoadEventListener
import xyz.adscope.amps.config.AMPSRequestParameters
import xyz.adscope.amps.tool.util.AMPSScreenUtil
import xyz.adscope.common.v2.dev.oaid.OAIDHelper

class NativeSplashAdView(
	private val context: Context,
	messenger: BinaryMessenger,
	private val viewId: Int,
	private val params: Map<String?, Any?>?
) :
	PlatformView, DefaultLifecycleObserver {

	companion object

	class ExposureCallback : ExposureListener {

		override fun show() {
		}
	}

	private var container: ViewGroup? = null
	private var splashAd: AMPSSplashAd? = null
	/**
	 * requestTime marks the start of the load; lastStageTime moves to the load moment so later
	 * stages are timed from there; showTime stays 0 unless the ad is shown.
	 */
	private var requestTime = 0L
	private var showTime = 0L
	private var lastStageTime = 0L

	private var handler : Handler? = null
	private var exposureTask : Runnable? = null

	/**
	 * Two-step gate: a dismiss while paused sets it true, and the next onResume sees true and
	 * jumps. A dismiss after a resume finds it already true and jumps at once. onPause clears it.
	 */
	private var canJumpImmediately = false
	private var channel: MethodChannel? = null

	init {
		// The viewId in the channel name keeps the channels of several splash views apart.
		channel = MethodChannel(
			messenger, "advertise/native-splash-ad-view-$viewId"
		)

		// The LifecycleOwner and the ad's context come from the wrapper's base context, not from
		// the wrapper itself.
		if (context is MutableContextWrapper) {
			val lifeContext = context.baseContext
			if (lifeContext is LifecycleOwner) {
				lifeContext.lifecycle.addObserver(this)
			}
			initAd(lifeContext)
		} else {
			initAd(context)
		}
	}

	private fun goToNext() {
		val costTime = System.currentTimeMillis() - lastStageTime
		// showTime is sent as 0 when the ad failed before being shown.
		uploadEvent(mapOf("event" to "onAdShowTime", "costTime" to costTime, "showTime" to showTime))
		Log.e(
			"amps_log_tag",
			"NativeSplashAdView goToNext, 停留时长" + (System.currentTimeMillis() - lastStageTime) + "ms"
		)
		channel?.invokeMethod("onAmpsAdDismiss", null)
	}

	/**
	 * The first call only arms the gate. The second call, from a later dismiss or resume, forwards
	 * the dismissal.
	 */
	private fun jumpWhenCanClick() {
		Log.d("amps_log_tag", "NativeSplashAdView jumpWhenCanClick canJumpImmediately== $canJumpImmediately")
		if (canJumpImmediately) {
			goToNext()
		} else {
			canJumpImmediately = true
		}
	}

	private fun initAd(context: Context) {
		Log.e("amps_log_tag", "NativeSplashAdView OAID: " + OAIDHelper.getInstance().getOAID(context))
		val width = AMPSScreenUtil.getScreenWidth(context);
		val height = AMPSScreenUtil.getScreenHeight(context);
		// The Flutter side may pass the real size; otherwise the screen size is used
		val realWidth = params?.get("realWidth")?.toString()?.toDoubleOrNull()?.roundToInt() ?: width;
		val realHeight = params?.get("realHeight")?.toString()?.toDoubleOrNull()?.roundToInt() ?: height;

		val layout = ExposureLayout(context);
		layout.layoutParams = FrameLayout.LayoutParams(
			FrameLayout.LayoutParams.MATCH_PARENT,
			FrameLayout.LayoutParams.MATCH_PARENT
		)
		layout.setBackgroundColor(Color.TRANSPARENT)
		// Kept hidden until onAmpsAdLoaded makes it visible and shows the ad into it.
		layout.visibility = View.GONE
		layout.setShowRatio(0.7f)
		layout.setTimeLimit(1000)
		layout.setExposureCallback(ExposureCallback())

		container = layout

		// This logs the screen size, while the request below uses the possibly overridden
		// realWidth and realHeight.
		Log.e("amps_log_tag", "NativeSplashAdView 原生侧屏幕宽高 width: $width, height: $height")
		val requestParameters =
			AMPSRequestParameters.Builder().setSpaceId("YOUR_SPACE_ID").setTimeOut(7000).setWidth(realWidth)
				.setHeight(realHeight)
				.build()
		splashAd = AMPSSplashAd(context, requestParameters, object : AMPSSplashLoadEventListener {
			override fun onAmpsAdLoaded() {
				lastStageTime = System.currentTimeMillis()
				Log.e("amps_log_tag", "NativeSplashAdView onAdLoad, 耗时: " + (lastStageTime - requestTime) + " ms")
				container?.visibility = View.VISIBLE
				splashAd?.show(container);
				val costTime = lastStageTime - requestTime;
				uploadEvent(mapOf("event" to "onAmpsAdLoaded", "costTime" to costTime))
			}

			override fun onAmpsAdFailed(apsError: xyz.adscope.amps.common.AMPSError?) {
				Log.e(
					"amps_log_tag",
					"NativeSplashAdView onAdError code:${apsError?.code}; message:${apsError?.message}"
				)
				val costTime = System.currentTimeMillis() - requestTime;
				uploadEvent(mapOf("event" to "onAmpsAdFailed", "costTime" to costTime))
				goToNext()
			}

			override fun onAmpsAdShow() {
				(container as? ExposureLayout)?.startExposure();
				showTime = System.currentTimeMillis()
				val costTime = showTime - lastStageTime
				uploadEvent(mapOf("event" to "onAmpsAdShow", "costTime" to costTime))
				Log.e(
					"amps_log_tag",
					"NativeSplashAdView onAmpsAdShow, 耗时: " + (System.currentTimeMillis() - requestTime) + "ms"
				)
				// 1s曝光
				handler?.postDelayed(exposureTask!!, 1000)
			}

			override fun onAmpsAdDismiss() {
				Log.e("amps_log_tag", "NativeSplashAdView onAmpsAdDismiss")
				Log.e(
					"amps_log_tag",
					"NativeSplashAdView onAmpsAdDismiss, 时间为: ${
						DateFormat.getDateTimeInstance().format(System.currentTimeMillis())
					}"
				)
				val costTime = System.currentTimeMillis() - lastStageTime
				uploadEvent(mapOf("event" to "onAmpsAdDismiss", "costTime" to costTime))
				// Routed through the gate so Dart is told to move on only while the host is
				// resumed.
				jumpWhenCanClick()
			}

			override fun onAmpsAdClicked() {
				Log.e("amps_log_tag", "NativeSplashAdView onAmpsAdClicked")
				val costTime = System.currentTimeMillis() - lastStageTime
				uploadEvent(mapOf("event" to "onAmpsAdClicked", "costTime" to costTime))
			}
		})

		// Bound to the main looper so the delayed exposure event calls the channel on the main
		// thread.
		handler = Handler(context.mainLooper)
		exposureTask = Runnable {
			uploadEvent(mapOf("event" to "adSplashExposure", "timeElapsed" to 1000))
		}

		requestTime = System.currentTimeMillis();
		// Equal to requestTime, so a stage that arrives before any load is timed from the request.
		lastStageTime = requestTime
		splashAd?.loadAd()
	}


	override fun dispose() {
		Log.e("amps_log_tag", "NativeSplashAdView dispose")
		splashAd?.destroy()
		// Cancels an exposure event that is still pending, so it does not fire after the channel
		// is released.
		handler?.removeCallbacks(exposureTask!!)
		handler = null
		exposureTask = null
		// Mirrors the check in init so that removeObserver reaches the same owner.
		if (context is MutableContextWrapper) {
			val lifeContext = context.baseContext
			if (lifeContext is LifecycleOwner) {
				lifeContext.lifecycle.removeObserver(this)
			}
		}
		splashAd = null
		container?.removeAllViews()
		container = null
		channel?.setMethodCallHandler(null)
		channel = null
	}

	override fun getView(): View {
		// After dispose, container is null and an empty View is returned.
		return container ?: View(context)
	}

	override fun onFlutterViewAttached(flutterView: View) {
		Log.e("amps_log_tag", "NativeSplashAdView onFlutterViewAttached")
	}

	override fun onFlutterViewDetached() {
		// Only destroys the ad; the reference stays until dispose destroys it again and clears it.
		splashAd?.destroy()
		Log.e("amps_log_tag", "NativeSplashAdView onFlutterViewDetached")
	}

	override fun onPause(owner: LifecycleOwner) {
		Log.d("amps_log_tag", "NativeSplashAdView onPause")
		super.onPause(owner)
		canJumpImmediately = false
	}

	override fun onResume(owner: LifecycleOwner) {
		Log.d("amps_log_tag", "NativeSplashAdView onResume")
		super.onResume(owner)
		// Forwards a dismissal that arrived while the host was paused.
		if (canJumpImmediately) {
			jumpWhenCanClick()
        }
		canJumpImmediately = true
	}

	private fun uploadEvent(map: Map<String, Any>) {
		// Becomes a no-op after dispose, because channel is then null.
		channel?.invokeMethod("uploadEvent", map)
	}
}
