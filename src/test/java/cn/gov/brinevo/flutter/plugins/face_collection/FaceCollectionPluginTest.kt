/*
 * Drives the face collection plugin through the Flutter engine as Dart would, and records each
 * reply as a string in arrival order. The face SDK's licence check is refused in the test run.
 * openScreen therefore makes one refused detect, reports init success by hand, then detects again
 * to get the capture screen's intent. The capture screens are built from that intent, and their
 * results go back through the engine's onActivityResult to check which reply reaches Dart.
 */
package cn.gov.brinevo.flutter.plugins.face_collection

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.Button
import com.baidu.idl.face.platform.FaceSDKManager
import com.baidu.idl.face.platform.FaceStatusNewEnum
import com.baidu.idl.face.platform.model.ImageInfo
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.GeneratedPluginRegistrant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FaceCollectionPluginTest {
    private val host = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * Plugins are registered before the engine attaches to the host, so the plugin holds the
     * activity it starts screens from.
     */
    private val engine = FlutterEngine(host).also {
        GeneratedPluginRegistrant.registerWith(it)
        it.attachToActivity(host)
    }
    private val replies = mutableListOf<String>()
    private val reply = object : MethodChannel.Result {
        override fun success(result: Any?) { replies += "success:$result" }
        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { replies += "error:$errorCode" }
        override fun notImplemented() { replies += "notImplemented" }
    }

    private fun call(method: String, checkAlive: Boolean = true) = engine.dartExecutor.callFromDart(
        "cn.gov.brinevo.flutter.plugins.face_collection", MethodCall(method, mapOf("checkAlive" to checkAlive)), reply)

    /**
     * Polls for up to 5 seconds and idles the main looper between checks so work posted back to it
     * can run; the check throws once the deadline passes.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** Past the licence check: the first detect is refused, then the SDK reports success as it would with a licence. */
    private fun openScreen(checkAlive: Boolean): Pair<Intent, Int> {
        call("detect")
        // A new callback with an empty body is enough, so the success it reports changes state
        // outside the callback itself.
        SdkInitCallback {}.initSuccess()
        // Drops the refused first reply so each test sees only the replies that come after the
        // screen opens.
        replies.clear()
        call("detect", checkAlive)
        val started = shadowOf(host).nextStartedActivityForResult
        return started.intent to started.requestCode
    }

    @Test
    fun detectIsRefusedAfterTheLicenceRefusalAndInitialisesOnce() {
        call("detect")
        call("detect")
        call("unknown")
        assertEquals(listOf("error:1001", "error:1001", "notImplemented"), replies)
        // One log line under the face SDK's tag shows the second detect did not initialise again.
        assertEquals(1, ShadowLog.getLogsForTag("FaceSDKManager").size)
    }

    @Test
    fun aCompletedCaptureIsSavedAndAnsweredOnce() {
        val (intent, requestCode) = openScreen(checkAlive = true)
        val screen = Robolectric.buildActivity(FaceLivenessImplActivity::class.java, intent).setup().get()
        screen.onLivenessCompletion(FaceStatusNewEnum.OK, "", hashMapOf("crop" to ImageInfo().apply { base64 = "ZmFjZQ==" }),
            hashMapOf(), 1)
        waitFor { screen.isFinishing }
        val result = shadowOf(screen)
        val saved = File(result.resultIntent.getStringExtra("FACE_IMAGE")!!)
        assertTrue(saved.exists())

        // A result for another request code must be ignored: no reply follows it.
        engine.onActivityResult(1101, Activity.RESULT_CANCELED, null)
        engine.onActivityResult(requestCode, result.resultCode, result.resultIntent)
        waitFor { replies.isNotEmpty() }
        // A repeated result for the same request adds no second reply.
        engine.onActivityResult(requestCode, Activity.RESULT_CANCELED, null)
        assertEquals(listOf("success:ZmFjZQ=="), replies)
        // The saved image is deleted once its data has been answered.
        assertFalse(saved.exists())
    }

    @Test
    fun aSecondDetectWhileTheScreenIsOpenAnswersTheFirst() {
        openScreen(checkAlive = true)
        // a detect without liveness types keeps the actions set at initialisation
        assertEquals(7, FaceSDKManager.getInstance().faceConfig.livenessTypeList.size)
        call("detect")
        // Only one reply arrives for the two pending detects, and it is this error answering the
        // first.
        assertEquals(listOf("error:1001"), replies)
    }

    @Test
    fun aTimeoutOffersRecollectThenReturn() {
        val (intent, requestCode) = openScreen(checkAlive = false)
        val screen = Robolectric.buildActivity(FaceDetectImplActivity::class.java, intent).setup().get()
        // Each timeout raises the dialog anew and clicks one of its buttons, which must carry a
        // label.
        fun timeOut(buttonId: Int) {
            screen.onDetectCompletion(FaceStatusNewEnum.DetectRemindCodeTimeout, "", hashMapOf(), hashMapOf())
            val button = ShadowDialog.getLatestDialog().findViewById<Button>(buttonId)!!
            assertTrue(button.text.isNotBlank())
            button.performClick()
        }
        timeOut(R.id.btn_dialog_recollect)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        // Recollect closes the dialog and keeps the screen open; return then finishes it.
        assertFalse(screen.isFinishing)
        timeOut(R.id.btn_dialog_return)
        assertTrue(screen.isFinishing)

        engine.onActivityResult(requestCode, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        assertEquals(listOf("error:1003"), replies)
    }
}
