package com.brinevo.gov.log.service

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import unnamed.ExecutorHolder
import unnamed.LogDao
import unnamed.LogHelper

@RunWith(RobolectricTestRunner::class)
class LogCheckServiceTest {
    private val server = MockWebServer()

    @After
    fun stopServer() = server.shutdown()

    @Test
    fun batchCheckUploadsStoredEventsDeletesThemAndTellsFlutter() {
        val app: Context = RuntimeEnvironment.getApplication()
        LogDao.getInstance().daoSession?.database?.close()
        for (c in listOf(LogHelper::class.java, LogDao::class.java)) {
            c.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, wifi)
        server.enqueue(MockResponse().setBody("ok"))

        val toDart = mutableListOf<String>()
        val helper = LogHelper.getInstance()
        helper.setMethodChannel(MethodChannel(object : BinaryMessenger {
            override fun setMethodCallHandler(channel: String, handler: MethodChannel.MethodCallHandler?) {}
            override fun invokeMethod(channel: String, method: String, arguments: Any?, callback: MethodChannel.Result?) {
                toDart += "$channel/$method/${(arguments as List<*>).size}"
            }
        }, "flutter_log"))
        helper.init(app, JSONObject(mapOf("log_app_type" to "a0200", "log_app_os" to "android",
            "log_app_channel" to "store", "log_config_server_url" to "", "log_server_url" to server.url("/").toString())))
        for (evt in listOf("a", "b")) {
            helper.logCustomEvent(app, JSONObject().put("logType", "2").put("priority", 0).put("evt", evt))
        }
        val done = CountDownLatch(1)
        ExecutorHolder.getIoExecutor().execute { done.countDown() }
        done.await(10, TimeUnit.SECONDS)

        val service = Robolectric.buildService(LogCheckService::class.java).create().get()
        service.onHandleWork(Intent(app, LogCheckService::class.java))

        val request = server.takeRequest(10, TimeUnit.SECONDS)!!
        assertEquals("/galaxy/collect/batchPush", request.path)
        val sent = JSONArray(request.body.readUtf8())
        assertEquals(listOf("a", "b"), (0 until sent.length()).map { sent.getJSONObject(it).getString("evt") })
        assertEquals(0, LogDao.getInstance().countEvent())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("flutter_log/updateCallBack/2"), toDart)
    }
}
