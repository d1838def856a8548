package unnamed

import android.app.Activity
import android.content.Context
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LogHelperTest {
    private val app: Context get() = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()

    @Before
    fun freshSingletons() {
        // Each test has a new application and data dir; the SDK's singletons would keep the old ones.
        LogDao.getInstance().daoSession?.database?.close()
        for (c in listOf(LogHelper::class.java, LogDao::class.java)) {
            c.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
    }

    @After
    fun stopServer() = server.shutdown()

    private fun initParams(configServer: String) = mapOf(
        "log_user_userid" to "u1", "log_app_type" to "a0200", "log_app_os" to "android",
        "log_app_channel" to "store", "log_config_server_url" to configServer,
        "log_server_url" to server.url("/").toString(),
    )

    /** The todo-push report as ZcyMainActivity builds it (its other keys are blank there). */
    private fun todoPushEvent() = JSONObject().put("", "todo_msg").put("uuid", "client-1").put("uid", "op-7")
        .put("logType", "2").put("priority", 10)

    private fun drainIoExecutor() {
        val done = CountDownLatch(1)
        ExecutorHolder.getIoExecutor().execute { done.countDown() }
        assertTrue(done.await(10, TimeUnit.SECONDS))
    }

    @Test
    fun customEventAfterFlutterDoInitIsStoredAsEventRow() {
        var handler: MethodChannel.MethodCallHandler? = null
        FlutterLogPlugin.registerWith(object : PluginRegistry.Registrar {
            override fun activity(): Activity? = null
            override fun context(): Context = app
            override fun messenger() = object : BinaryMessenger {
                override fun setMethodCallHandler(channel: String, h: MethodChannel.MethodCallHandler?) {
                    if (channel == "flutter_log") handler = h
                }
                override fun invokeMethod(channel: String, method: String, arguments: Any?, callback: MethodChannel.Result?) {}
            }
        })
        handler!!.onMethodCall(MethodCall("doInit", initParams("")), object : MethodChannel.Result {
            override fun success(result: Any?) {}
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {}
            override fun notImplemented() {}
        })

        LogHelper.getInstance().logCustomEvent(app, todoPushEvent())
        drainIoExecutor()

        val rows = LogDao.getInstance().daoSession.eventInfoDao.loadAll()
        assertEquals(1, rows.size)
        val row = rows[0]
        assertEquals("2", row.logType)
        assertEquals(10, row.priority)
        assertEquals("client-1", row.uuid)
        assertEquals("op-7", row.uid)
        assertEquals("store", JSONObject(row.bdata).getString("channel"))
        assertTrue(JSONObject(row.tech).has("memory"))
        assertEquals("Android", row.os)
    }

    @Test
    fun priorityOverridesApplyInOrderAndPriority100IsNeverStored() {
        LogHelper.getInstance().init(app, JSONObject(initParams("")))
        LogDao.getInstance().updatePriority("type", "2", 100)
        LogHelper.getInstance().logCustomEvent(app, todoPushEvent())
        drainIoExecutor()
        assertEquals(0, LogDao.getInstance().countEvent())

        // A position override ("utmCnt_b.utmCnt_c.utmCnt_d") beats the type override.
        LogDao.getInstance().updatePriority("position", "home.banner.3", 0)
        LogHelper.getInstance().logCustomEvent(app, todoPushEvent().put("utmCnt_b", "home").put("utmCnt_c", "banner").put("utmCnt_d", "3"))
        drainIoExecutor()
        assertEquals(1, LogDao.getInstance().countEventLogs(0))
    }

    @Test
    fun sendGatingByIntervalAndThreshold() {
        val helper = LogHelper.getInstance()
        helper.init(app, JSONObject(initParams("")))
        assertTrue("never sent counts as overdue", helper.sendLogToServerNow(app, 10, true))
        assertFalse("just stamped, below threshold", helper.sendLogToServerNow(app, 10, true))
        helper.setSendThreshold(app, 1)
        helper.logCustomEvent(app, todoPushEvent())
        drainIoExecutor()
        assertTrue("threshold reached", helper.sendLogToServerNow(app, 10, true))
    }

    @Test
    fun configSyncAppliesServerSettingsAndDropsRowsMovedTo100() {
        val inner = """{"repeatTime":60,"numToTrack":5,"pageSize":20,"changedTrack":{"type":[{"name":"2","priority":100}]}}"""
        val group = JSONObject().put("group", "g")
            .put("valueList", JSONArray().put(JSONObject().put("ZCYAndroidLogConfig", inner)))
        server.enqueue(MockResponse().setBody(JSONObject().put("success", true).put("result", JSONArray().put(group)).toString()))
        LogDao.getInstance().init(app)
        LogDao.getInstance().daoSession.eventInfoDao.insert(
            com.brinevo.gov.log.greendao.EventInfo().apply { logType = "2"; priority = 10 })

        LogHelper.getInstance().init(app, JSONObject(initParams(server.url("/").toString())))
        val request = server.takeRequest(10, TimeUnit.SECONDS)!!
        assertEquals("/magic/front/service/getConfigValue", request.path)
        assertEquals("""{"code":"APP_GLCONFIG_VALUE","param":{"params":[null,null,null,null,"CUSTOM",["ZCYAndroidLogConfig"]]}}""",
            request.body.readUtf8())
        // The reply is handled on another thread; removing the rows moved to 100 is its last step.
        val until = System.currentTimeMillis() + 10_000
        while (LogDao.getInstance().countEvent() != 0L && System.currentTimeMillis() < until) {
            Thread.sleep(20)
        }
        assertEquals(20, LogHelper.getInstance().pageSize)
        assertEquals(60L, com.brinevo.gov.log.common.Utils.getInstance().getLong(app, "LOG_SEND_REPEAT_KEY", 0))
        assertEquals(5, com.brinevo.gov.log.common.Utils.getInstance().getInt(app, "LOG_SEND_THRESHOLD_KEY", 0))
        assertEquals(100, LogDao.getInstance().findPriorityOverride("type", "2"))
        assertEquals(0, LogDao.getInstance().countEvent())
    }
}
