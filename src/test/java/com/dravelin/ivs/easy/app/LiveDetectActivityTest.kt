package com.dravelin.ivs.easy.app

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import cn.gov.brinevo.gpcclient.R
import com.dravelin.ivs.easy.api.OfflineLiveConfig
import com.dravelin.ivs.easy.api.OfflineLiveResult
import com.dravelin.ivs.easy.api.hispLiveManager
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.util.ReflectionHelpers
import sign.ActionResult
import sign.ActionType
import sign.DetectState
import sign.FaceType
import unnamed.ActionSession
import unnamed.CameraSource
import unnamed.EncoderConfig
import unnamed.FrameResult
import unnamed.LiveDetector
import unnamed.LiveDetector2
import unnamed.SessionConfig
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class LiveDetectActivityTest {
    private val host = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val results = mutableListOf<String>()

    /** Loopback liveness server: hands out the session, takes the OSS uploads and the pushed result. */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val base = "http://127.0.0.1:${server.address.port}"
    private val uploads = CopyOnWriteArrayList<String>()
    private val pushes = CopyOnWriteArrayList<JSONObject>()
    private var requestBody = JSONObject()
    private var dropFirstPush = false

    init {
        server.createContext("/live") { ex ->
            val body = JSONObject().put("pushURL", "$base/push").put("requestBody", requestBody).toString().toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong()); ex.responseBody.use { it.write(body) }
        }
        server.createContext("/oss/") { ex ->
            uploads += "${ex.requestURI.path}:${ex.requestBody.readBytes().size}"
            ex.responseHeaders.add("x-oss-request-id", "r${uploads.size}")
            ex.sendResponseHeaders(200, -1); ex.close()
        }
        server.createContext("/push") { ex ->
            val pushed = JSONObject(String(ex.requestBody.readBytes()))
            pushes += pushed
            if (dropFirstPush && pushes.size == 1) { ex.close(); return@createContext }
            val ok = pushed.getString("result") == "Ok"
            val body = JSONObject().put("success", ok).put("error_msg", if (ok) "认证通过" else pushed.getString("message"))
                .toString().toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong()); ex.responseBody.use { it.write(body) }
        }
        server.start()
    }

    @After
    fun stopServer() = server.stop(0)

    private fun config(actions: List<String> = listOf(), ossUrls: Boolean = false) = JSONObject()
        .put("token", "t1").put("antiCameraHack", false).put("actionMutex", true)
        .put("ui", JSONObject().put("showSuccess", true).put("showFail", false))
        .put("liveScoreThresh", 0.65).put("backLiveThresh", 0.5).put("flashThresh", 0).put("mouthThresh", 0.3)
        .put("timeout", 12000).put("videoBps", 300000).put("enableMultiFaceDetectedQuit", true)
        .put("enableNoneFaceDetectedQuit", true).put("checkBlock", true).put("actions", JSONArray(actions))
        .put("uploadLog", "")
        .put("livePortraitPutUrl", if (ossUrls) "$base/oss/photo" else "")
        .put("videoPutOssUrl", if (ossUrls) "$base/oss/video" else "")
        .put("portraitPutOssUrls", JSONArray(actions.filter { ossUrls }.map { JSONObject().put("action", it).put("url", "$base/oss/$it") }))

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** The app's call: the SDK fetches the session and starts the screen; gives the screen's intent. */
    private fun startLive(config: JSONObject): Intent {
        requestBody = config
        hispLiveManager.getInstance().startLive(host, "$base/live") { ok, message -> results += "$ok:$message" }
        var started: Intent? = null
        waitFor { shadowOf(host).nextStartedActivity?.also { started = it } != null }
        return started!!
    }

    private fun <T> allocate(type: Class<T>): T {
        val unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null)
        return type.cast(unsafe.javaClass.getMethod("allocateInstance", Class::class.java).invoke(unsafe, type))
    }

    /**
     * Behind the licence check: the screen gets the session the SDK builds once its licence is accepted, made here
     * without its constructor (whose licence check refuses), so the refusal is never reported; the camera is allowed.
     */
    private fun behindTheCheck(intent: Intent): LiveDetectActivity {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val controller = Robolectric.buildActivity(LiveDetectActivity::class.java, intent)
        val screen = controller.get()
        val session = allocate(LiveDetector2::class.java)
        session.detector = allocate(LiveDetector::class.java)
        session.cameraSource = CameraSource(screen, SessionConfig().apply { cameraId = "1"; previewWidth = 480; previewHeight = 640 })
        ReflectionHelpers.setField(screen, "liveCamera", session)
        ReflectionHelpers.setField(screen, "isFinishStart", true)
        controller.create()
        ReflectionHelpers.setField(screen, "isFinishStart", false)
        controller.start().resume().visible()
        return screen
    }

    private fun frame() = FrameResult().apply {
        faceType = FaceType.HS_FACE_TYPE_VALID
        bitmap = Bitmap.createBitmap(48, 64, Bitmap.Config.ARGB_8888)
        x = 10f; y = 12f; width = 20f; height = 24f; liveScore = 0.9f
        imageData = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 80, it) }.toByteArray()
    }

    @Test
    fun startLiveOpensTheScreenAndAnswersTheSdkInitFailure() {
        val screen = Robolectric.buildActivity(LiveDetectActivity::class.java, startLive(config())).setup().get()
        val remind = screen.findViewById<TextView>(R.id.face_remind_text)!!
        assertEquals(screen.getString(R.string.facePrepareText), remind.text.toString())
        waitFor { results.isNotEmpty() }
        assertEquals("SdkInitError", pushes.single().getString("result"))
        assertEquals(listOf("false:sdk初始化失败，请检查资源或设备运行环境"), results)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aPassedCaptureUploadsPushesAndCallsBackSuccess() {
        val screen = behindTheCheck(startLive(config(listOf("NodHead"), ossUrls = true)))
        // The session's recorder, started by the detector once the face is steady, records until the session stops.
        val recorder = ActionSession(ReflectionHelpers.getField<String>(screen, "localVideoPath"), EncoderConfig())
        recorder.eventHandler = screen
        recorder.started = true
        (ReflectionHelpers.getField<LiveDetector2>(screen, "liveCamera")).mediaRecorder = recorder
        Executors.newSingleThreadExecutor().execute(recorder.accelTask.apply { active.set(true) })
        recorder.audioTask.enqueue(ByteArray(480 * 640 * 3 / 2), 480 * 640 * 3 / 2)
        waitFor { ReflectionHelpers.getField(screen, "isVideoRecordStart") }

        screen.beginAction(ActionType.Still)
        screen.update(frame(), DetectState.Wait)
        screen.endAction(ActionType.Still, ActionResult.ActionPass)
        screen.beginAction(ActionType.Nod)
        screen.update(frame(), DetectState.Wait)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))  // the nod takes its time; the prompt ends
        screen.endAction(ActionType.Nod, ActionResult.ActionPass)
        screen.update(frame(), DetectState.Live)

        val title = screen.findViewById<TextView>(R.id.face_result_titleTv)!!
        waitFor { title.text.isNotEmpty() }
        assertEquals(setOf("/oss/photo", "/oss/NodHead", "/oss/video"), uploads.map { it.substringBefore(":") }.toSet())
        assertTrue(uploads.none { it.endsWith(":0") })
        val pushed = pushes.single()
        assertEquals(listOf("Ok", "t1", "[\"LookFront\",\"NodHead\"]"), listOf(pushed.getString("result"),
            pushed.getString("token"), pushed.getJSONArray("actions").toString()))
        assertEquals("采集成功", title.text.toString())
        screen.findViewById<Button>(R.id.face_result_exitBtn)!!.performClick()
        assertEquals(listOf("true:认证通过"), results)
    }

    @Test
    fun aFailedPushOffersTheRetryDialog() {
        dropFirstPush = true
        val screen = behindTheCheck(startLive(config()))
        screen.beginAction(ActionType.Still)
        screen.update(frame(), DetectState.NotLive)
        waitFor { ShadowAlertDialog.getLatestAlertDialog() != null }
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals("重新提交", dialog.getButton(AlertDialog.BUTTON_POSITIVE).text.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { results.isNotEmpty() }
        assertEquals(2, pushes.size)
        assertEquals(listOf("false:前端静默活体算法未通过"), results)
    }

    @Test
    fun quitReportsQuitOnce() {
        val screen = behindTheCheck(startLive(config()))
        screen.findViewById<View>(R.id.face_quit_button)!!.performClick()
        screen.onPause()
        assertEquals(listOf("false:Quit"), results)
        assertTrue(screen.isFinishing)
    }

    /** The app's offline call: the screen is started for these actions; gives the results its callback gets. */
    private fun startOfflineLive(actions: String): List<OfflineLiveResult> {
        val offline = CopyOnWriteArrayList<OfflineLiveResult>()
        hispLiveManager.getInstance().startOfflineLive(host, OfflineLiveConfig().apply {
            actionList = actions; actionTimeout = 5; waitTimeout = 10; signKey = "key"
        }) { offline += it }
        return offline
    }

    @Test
    fun offlineCaptureAnswersItsCallbackWithTheSdkInitFailure() {
        val offline = startOfflineLive("[\"BlinkEye\"]")
        Robolectric.buildActivity(LiveDetectActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        assertEquals(listOf(false to "SDK初始化失败"), offline.map { it.success to it.message })
    }

    @Test
    fun anOfflineCaptureFoundNotLiveIsAFailure() {
        val offline = startOfflineLive("[]")
        val screen = behindTheCheck(shadowOf(host).nextStartedActivity)
        screen.beginAction(ActionType.Still)
        screen.update(frame(), DetectState.NotLive)
        waitFor { offline.isNotEmpty() }
        assertEquals(listOf(false to "活体检测未通过"), offline.map { it.success to it.message })
    }
}
