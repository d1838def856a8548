package unnamed

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import cn.gov.brinevo.gpcclient.ui.activity.ZcyMainActivity
import com.brinevo.gov.log.server.LogServer
import com.umeng.analytics.MobclickAgent
import host.PendingJobs
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The log SDK as the app joins it: ZcyMainActivity's flutter_log channel, the loopback servers, the Dart side. */
class LogSdkFixture {
    val app: Application get() = RuntimeEnvironment.getApplication()
    val toDart = CopyOnWriteArrayList<Pair<String, Any?>>()
    lateinit var activity: ZcyMainActivity

    init {
        // Each test has a new application and data dir; the SDK's singletons would keep the old ones.
        LogDao.getInstance().daoSession?.database?.close()
        for (c in listOf(LogHelper::class.java, LogDao::class.java)) {
            c.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
        PendingJobs.clear()
        MobclickAgent.trackedPages.clear()
        DartExecutor.dartSide = DartExecutor.DartSide { channel, method, arguments, _ ->
            if (channel == "flutter_log") toDart += method to arguments
        }
    }

    fun close() {
        DartExecutor.dartSide = null
    }

    fun initParams(server: LogServer) = mapOf(
        "log_user_userid" to "u1", "log_app_type" to "a0200", "log_app_os" to "android",
        "log_app_device_id" to "dev-1", "districtCode" to "330000", "log_app_channel" to "store", "lver" to "1.0.0",
        "phoneModel" to "Pixel", "sdk_app_log_enable" to false,
        "log_config_server_url" to "http://127.0.0.1:${server.port}/", "log_server_url" to "http://127.0.0.1:${server.port}/",
    )

    /** ZcyMainActivity up, then doInit from Dart, which answers. */
    fun open(server: LogServer) {
        activity = Robolectric.buildActivity(ZcyMainActivity::class.java).setup().get()
        assertEquals(null, call("doInit", initParams(server)))
    }

    /** As open; then the first check (run at once) is done. */
    fun start(server: LogServer) {
        open(server)
        runJobs()
    }

    /** A call from Dart on flutter_log; its reply, or "none". */
    fun call(method: String, arguments: Any?): Any? {
        var reply: Any? = "none"
        activity.flutterEngine.dartExecutor.callFromDart("flutter_log", MethodCall(method, arguments),
            object : MethodChannel.Result {
                override fun success(result: Any?) { reply = result }
                override fun error(code: String, message: String?, details: Any?) { reply = "error $code" }
                override fun notImplemented() { reply = "notImplemented" }
            })
        return reply
    }

    /** Waits for the queued recording work, then runs the main looper and the enqueued service work. */
    fun runJobs() {
        drainIo()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        PendingJobs.run()
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    /** Waits for the SDK's queued recording work. */
    fun drainIo() {
        val done = CountDownLatch(1)
        ExecutorHolder.getIoExecutor().execute { done.countDown() }
        assertTrue(done.await(10, TimeUnit.SECONDS))
    }

    fun onWifi() {
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, wifi)
    }

    /** Uploads answer on OkHttp's threads: waits until the condition holds. */
    fun await(condition: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < until) {
            Thread.sleep(20)
        }
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(condition())
    }
}
