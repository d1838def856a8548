package com.dalnotra.android.push.receiver

import android.content.Intent
import android.os.Looper
import cn.gov.brinevo.gpcclient.ui.activity.ZcyMainActivity
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.EventBusHelper
import unnamed.FlutterBootstrap

@RunWith(RobolectricTestRunner::class)
class PushMessageReceiverTest {
    private val toDart = ArrayList<String>()
    private lateinit var activity: ZcyMainActivity

    @Before
    fun mainScreen() {
        EventBusHelper.getInstance().receivers.clear()
        DartExecutor.dartSide = DartExecutor.DartSide { _, method, arguments, _ -> toDart.add("$method $arguments") }
        activity = Robolectric.buildActivity(ZcyMainActivity::class.java).setup().get()
        activity.flutterEngine.dartExecutor.callFromDart(FlutterBootstrap.CHANNEL, MethodCall("initChannelSuccess", null),
            object : MethodChannel.Result {
                override fun success(result: Any?) {}
                override fun error(code: String, message: String?, details: Any?) {}
                override fun notImplemented() {}
            })
        shadowOf(Looper.getMainLooper()).idle()
        toDart.clear()
    }

    @After
    fun tearDown() {
        DartExecutor.dartSide = null
    }

    private fun push(action: String, summary: String, extraMap: String) {
        val app = RuntimeEnvironment.getApplication()
        app.sendBroadcast(Intent(action).setPackage(app.packageName)
            .putExtra("title", "T").putExtra("summary", summary).putExtra("extraMap", extraMap))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aPushReachesDartAsANotification() {
        push("com.alibaba.sdk.android.push.RECEIVE", "S", """{"operatorIds":"42"}""")

        assertEquals(listOf("""onNotification {"operatorIds":"42"}""",
            """RefreshH5WEB {"pagetype":"_RefreshH5WEB_TODO_PAGETYPE"}"""), toDart)
    }

    @Test
    fun anOpenedOrderNotificationOpensTheOrderPageOnTheConfigHost() {
        push("com.alibaba.push2.action.NOTIFICATION_OPENED", "订单 20241216001 待审核", """{"operatorIds":"42"}""")

        val page = """{"url":"http:\/\/localhost:8080\/order-center\/detail?orderId=20241216001",""" +
            """"pagetype":"_RefreshH5WEB_TODO_PAGETYPE","operatorId":"42"}"""
        assertEquals(listOf("""onNotificationOpened {"operatorIds":"42"}""", " $page", "OPEN_PUSH $page"), toDart)
    }
}
