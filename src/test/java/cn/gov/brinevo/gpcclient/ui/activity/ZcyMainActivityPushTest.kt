/*
 * Checks how ZcyMainActivity hands IM notifications, forwarded pushes and local broadcasts to Dart
 * over the app channel. The DartExecutor.dartSide hook records each call toward Dart in toDart as
 * its method and arguments. channelReady plays Dart's initChannelSuccess. Calls caused by a
 * notification must wait for it and then go out in order. A push forwarded through start and
 * delivered with newIntent must reach Dart as OPEN_PUSH. A TAB_INDEX local broadcast must be
 * forwarded with its arguments.
 */
package cn.gov.brinevo.gpcclient.ui.activity

import android.content.Intent
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.netease.nimlib.sdk.msg.model.IMMessage
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.FlutterBootstrap

@RunWith(RobolectricTestRunner::class)
class ZcyMainActivityPushTest {
    /**
     * One entry per call toward Dart, in call order, as the method, a space, then the arguments.
     */
    private val toDart = ArrayList<String>()

    @Before
    fun dartSide() {
        // The local broadcast manager is a process-wide singleton: drop the screens of earlier tests from it.
        LocalBroadcastManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
        DartExecutor.dartSide = DartExecutor.DartSide { _, method, arguments, _ -> toDart.add("$method $arguments") }
    }

    @After
    fun tearDown() {
        // dartSide is static, so it is cleared to stop later tests from recording into this
        // instance's list.
        DartExecutor.dartSide = null
    }

    /**
     * Sends initChannelSuccess on the app channel as Dart would and ignores the reply. Then it
     * idles the main looper so calls waiting for the handshake go out.
     */
    private fun channelReady(activity: ZcyMainActivity) {
        activity.flutterEngine.dartExecutor.callFromDart(FlutterBootstrap.CHANNEL, MethodCall("initChannelSuccess", null),
            object : MethodChannel.Result {
                override fun success(result: Any?) {}
                override fun error(code: String, message: String?, details: Any?) {}
                override fun notImplemented() {}
            })
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun anImNotificationOpensItsSessionOnceTheChannelIsReady() {
        val message = object : IMMessage {
            override fun getSessionId() = "acc1"
            override fun getPushPayload(): Map<String, Any> = mapOf("toSessionId" to "t1")
            override fun getRemoteExtension(): Map<String, Any> = mapOf("accessChannelCode" to "c1")
        }
        val intent = Intent(RuntimeEnvironment.getApplication(), ZcyMainActivity::class.java)
            .putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", arrayListOf(message))
        val activity = Robolectric.buildActivity(ZcyMainActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // Before the handshake, nothing may reach Dart.
        assertEquals(emptyList<String>(), toDart)

        channelReady(activity)

        // The expected session JSON combines the message's session id, toSessionId from its push
        // payload and accessChannelCode from its remote extension. Both calls carry the same JSON.
        val session = """{"":"acc1","toSessionId":"t1","accessChannelCode":"c1"}"""
        // Entering the session scene must come before OPEN_PUSH.
        assertEquals(listOf("ENTER_IM_SESSION_SCENE_ACTION $session", "OPEN_PUSH $session"), toDart)
    }

    @Test
    fun aNotificationHandedOnToTheMainScreenKeepsItsSummary() {
        val controller = Robolectric.buildActivity(ZcyMainActivity::class.java).setup()
        val activity = controller.get()
        channelReady(activity)
        // Drops anything sent during the handshake, so only the push's call is checked.
        toDart.clear()

        // start is given the running activity, so the intent it starts is read from that
        // activity's shadow and delivered back to the same instance with newIntent.
        ZcyMainActivity.start(activity, Intent().putExtra("extraMap", """{"operatorIds":"42"}""")
            .putExtra("title", "T").putExtra("summary", "订单 20241216001 待审核"))
        controller.newIntent(shadowOf(activity).nextStartedActivity)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("OPEN_PUSH", toDart.last().substringBefore(" "))
        // The number in the summary must become an orderId in an order-center detail path. The
        // path's slash appears escaped with a backslash inside the JSON argument.
        assertTrue(toDart.last().contains("order-center\\/detail?orderId=20241216001"))
    }

    @Test
    fun aLocalBroadcastIsForwardedToDart() {
        val app = RuntimeEnvironment.getApplication()
        // No handshake runs in this test, so the broadcast must be forwarded without waiting for
        // one.
        Robolectric.buildActivity(ZcyMainActivity::class.java).setup()

        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("TAB_INDEX").putExtra("arguments", "1"))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("TAB_INDEX 1"), toDart)
    }
}
