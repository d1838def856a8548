package com.brinevo.mobile.advertise

import android.os.Looper
import cn.gov.brinevo.gpcclient.flutterHost
import com.brinevo.mobile.advertise.view.NativeSplashAdView
import io.flutter.embedding.engine.dart.DartExecutor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdvertisePluginTest {
    @After
    fun noDart() {
        DartExecutor.dartSide = null
    }

    @Test
    fun theSplashAdViewIsMadeByItsFactoryAndWithNoAdMovesOn() {
        val calls = ArrayList<String>()
        DartExecutor.dartSide = DartExecutor.DartSide { channel, method, _, _ -> calls.add("$channel $method") }
        val host = flutterHost()
        val view = host.flutterEngine.platformViewsController.createView(host, "advertise/native-splash-ad-view", 7, mapOf<String, Any>())
        assertTrue(view is NativeSplashAdView)
        shadowOf(Looper.getMainLooper()).idle()
        // The ad stand-in has no ad to give: the view reports the failure and lets the app go on.
        assertEquals(listOf("advertise/native-splash-ad-view-7 uploadEvent", "advertise/native-splash-ad-view-7 uploadEvent",
            "advertise/native-splash-ad-view-7 onAmpsAdDismiss"), calls)
        view!!.dispose()
    }
}
