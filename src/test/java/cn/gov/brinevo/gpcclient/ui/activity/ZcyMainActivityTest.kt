/*
 * Checks the Flutter engine that ZcyMainActivity configures. The face collection plugin must be
 * registered, the app channel must exist and answer getConfigInfo with config text, and calls
 * toward Dart caused by a start intent with a sessionId must wait until Dart sends
 * initChannelSuccess. call plays Dart's side of one method call on the app channel and reports the
 * reply.
 */
package cn.gov.brinevo.gpcclient.ui.activity

import android.content.Intent
import cn.gov.brinevo.flutter.plugins.face_collection.FaceCollectionPlugin
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.FlutterBootstrap

@RunWith(RobolectricTestRunner::class)
class ZcyMainActivityTest {
    private val toDart = ArrayList<String>()

    @After
    fun tearDown() {
        DartExecutor.dartSide = null
    }

    /**
     * The reply is read right after callFromDart returns, so only a synchronous reply counts. The
     * result is the value on success, error plus its code, notImplemented, or none when nothing
     * replied in time.
     */
    private fun call(activity: ZcyMainActivity, method: String): Any? {
        var reply: Any? = "none"
        activity.flutterEngine.dartExecutor.callFromDart(FlutterBootstrap.CHANNEL, MethodCall(method, null),
            object : MethodChannel.Result {
                override fun success(result: Any?) { reply = result }
                override fun error(code: String, message: String?, details: Any?) { reply = "error $code" }
                override fun notImplemented() { reply = "notImplemented" }
            })
        return reply
    }

    @Test
    fun configuresTheEngineWithThePluginsAndTheAppChannel() {
        val activity = Robolectric.buildActivity(ZcyMainActivity::class.java).setup().get()
        val engine = activity.flutterEngine

        assertTrue(engine.plugins.has(FaceCollectionPlugin::class.java))
        assertTrue(engine.dartExecutor.channels.contains(FlutterBootstrap.CHANNEL))
        // Only checks that the reply text mentions institution, not its full shape.
        assertTrue((call(activity, "getConfigInfo") as String).contains("institution"))
    }

    @Test
    fun holdsCallsToDartUntilTheChannelIsReady() {
        // Only method names are recorded here, without their arguments.
        DartExecutor.dartSide = DartExecutor.DartSide { _, method, _, _ -> toDart.add(method) }
        val intent = Intent(RuntimeEnvironment.getApplication(), ZcyMainActivity::class.java)
            .putExtra("sessionId", "s1")
        val activity = Robolectric.buildActivity(ZcyMainActivity::class.java, intent).setup().get()
        // A sessionId in the start intent must not send anything before the handshake.
        assertEquals(emptyList<String>(), toDart)

        call(activity, "initChannelSuccess")

        // After the handshake, both held calls go out in this order.
        assertEquals(listOf("ENTER_IM_SESSION_SCENE_ACTION", "OPEN_PUSH"), toDart)
    }
}
