/*
 * Exercises the main Flutter method channel by sending calls from Dart through the main screen's
 * engine and reading the recorded reply. Each reply keeps its kind and value, and most handlers
 * answer a JSON string that json() parses after asserting success. Setup reads the channel object
 * out of the main screen by reflection, so tests can add listeners on the same instance the engine
 * calls. It also fakes a WiFi connection. Handlers are checked against the preference stores and
 * device helpers they read or write.
 */
package cn.gov.brinevo.gpcclient.module.channel

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import cn.gov.brinevo.gpcclient.GPCClientApp
import cn.gov.brinevo.gpcclient.module.channel.handler.MethodCallHandler
import cn.gov.brinevo.gpcclient.serve
import cn.gov.brinevo.gpcclient.url
import cn.gov.brinevo.gpcclient.ui.activity.ZcyMainActivity

import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import java.util.Base64

import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast

import unnamed.DeviceInfo
import unnamed.FlutterBootstrap
import unnamed.LoginPrefs

@RunWith(RobolectricTestRunner::class)
class FlutterChannelTest {
    /** What the Dart side got back. */
    class Reply : MethodChannel.Result {
        var kind: String? = null
        var value: Any? = null
        override fun success(result: Any?) { kind = "success"; value = result }
        /**
         * An error keeps its code as the value, so tests compare codes directly.
         */
        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { kind = "error"; value = errorCode }
        override fun notImplemented() { kind = "notImplemented" }
    }

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var host: ZcyMainActivity
    private lateinit var dart: DartExecutor
    private lateinit var channel: FlutterChannel

    /** The channel as the Flutter host binds it. */
    @Before
    fun setUp() {
        host = Robolectric.buildActivity(ZcyMainActivity::class.java).setup().get()
        dart = host.flutterEngine.dartExecutor
        // The field is private, so reflection opens it; renaming it breaks every test here.
        channel = ZcyMainActivity::class.java.getDeclaredField("flutterChannel").apply { isAccessible = true }
            .get(host) as FlutterChannel
        // On WiFi, so the network lookups need no phone permission.
        val cm = shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        // WiFi is set both as the active network and under the WiFi type, covering both ways of
        // asking for it.
        val wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
        cm.setActiveNetworkInfo(wifi)
        cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi)
    }

    /**
     * Fails at once if no handler is bound to the channel; the reply is read right away without
     * idling the looper.
     */
    private fun call(method: String, args: Any? = null): Reply {
        val reply = Reply()
        assertTrue(dart.callFromDart(FlutterBootstrap.CHANNEL, MethodCall(method, args), reply))
        return reply
    }

    private fun json(reply: Reply): JSONObject {
        assertEquals("success", reply.kind)
        return JSONObject(reply.value as String)
    }

    @Test
    fun getApplicationInfo() {
        val info = json(call("getApplicationInfo"))
        assertEquals("http://localhost:8080/m", info.getString("server_url"))
        assertEquals("WIFI", info.getString("network"))
        // Here deviceId is the stored client UUID, unlike getDeviceInfo, which reports
        // DeviceInfo's id.
        assertEquals(LoginPrefs.getOrCreateClientUuid(app), info.getString("deviceId"))
        assertEquals(10000, info.getInt("app_version"))
    }

    @Test
    fun getDeviceInfo() {
        val info = json(call("getDeviceInfo"))
        assertEquals(DeviceInfo.getDeviceId(app), info.getString("deviceId"))
        assertEquals(32, info.getString("deviceId").length)
        assertEquals("Android", info.getString("platform"))
    }

    @Test
    fun mobileDataWithoutPhonePermissionAsksOnceAndReportsNone() {
        val cm = shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        // Mobile data is active and WiFi is down; without phone permission the handler reports
        // NONE and shows one permission dialog.
        cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED))
        cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED))
        assertEquals("NONE", json(call("querySystemDeviceInfo")).getString("networkType"))
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals("NONE", json(call("getApplicationInfo")).getString("network"))
        // A second lookup reports NONE again without opening a new dialog: the latest dialog is
        // the same object.
        assertTrue(dialog === ShadowDialog.getLatestDialog())
    }

    @Test
    fun getConfigInfo() {
        // The config JSON holds a def object with an institution field.
        assertTrue(json(call("getConfigInfo")).getJSONObject("def").has("institution"))
    }

    @Test
    fun querySystemDeviceInfo() {
        // The operator id stored beforehand is what the handler reports.
        LoginPrefs.setLoginOperatorId(app, "77")
        val info = json(call("querySystemDeviceInfo"))
        assertEquals(1, info.getInt("appType"))
        assertEquals("77", info.getString("operatorId"))
        assertEquals("WIFI", info.getString("networkType"))
        assertEquals(DeviceInfo.getDeviceId(app), info.getString("deviceId"))
    }

    @Test
    fun syncLoginInfoThenGetUserInfoThenLogout() {
        // Login details arrive as a map; status 0 stores them and marks the login valid.
        assertEquals("success", call("syncLoginInfo", mapOf("status" to 0, "operatorId" to "42", "accessToken" to "tok", "name" to "Li")).kind)
        assertEquals("Li", json(call("getUserInfo")).getString("name"))
        assertEquals("42", LoginPrefs.getLoginOperatorId(app))
        assertEquals("tok", LoginPrefs.getAccessToken(app))
        assertTrue(LoginPrefs.hasValidLoginStatus(app))

        // A JSON string argument is accepted too; status -1 clears the token and the login state.
        call("syncLoginInfo", """{"status":-1}""")
        assertFalse(LoginPrefs.hasValidLoginStatus(app))
        assertNull(LoginPrefs.getAccessToken(app))
    }

    @Test
    fun syncIMMessageStatusReachesTheWebPages() {
        var got: String? = null
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                got = intent.getStringExtra("arguments")
            }
        }, IntentFilter("EVALUATE_MESSAGE_STATUS_ACTION"))
        assertEquals("success", call("syncIMMessageStatus", mapOf("unread" to 3)).kind)
        // LocalBroadcastManager delivers on the main looper, so it is idled before reading.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(3, JSONObject(got!!).getInt("unread"))
    }

    @Test
    fun gotoTopActivityBringsTheTopActivityBack() {
        assertEquals(true, call("gotoTopActivity").value)
        // The started activity is the host's own class.
        assertEquals(host.javaClass.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun shareEndsInTheCallback() {
        val reply = call("share", mapOf("channel" to "Wechat", "type" to "text", "text" to "hi"))
        // The text share ends with code -1, and a bare number as argument ends with -4.
        assertEquals(-1, (reply.value as Map<*, *>)["code"])
        assertEquals(-4, (call("share", 5).value as Map<*, *>)["code"])
        // Once the user agreed, an image share first fetches its thumbnail (a 1x1 PNG on loopback).
        GPCClientApp.instance.initSdks()
        val server = serve(mapOf("/thumb.png" to Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC")))
        try {
            // The thumbnail is fetched from the loopback server before the share fails with code
            // -1 and the channel's message.
            val image = call("share", mapOf("channel" to "Dingding", "type" to "IMAGE", "url" to "http://localhost:8080/m/p", "imageUrl" to server.url("/thumb.png"), "title" to "T3"))
            assertEquals(mapOf("code" to -1, "msg" to "Dingding client is not installed"), image.value)
        } finally {
            // The server is stopped even when the assertion fails.
            server.stop(0)
        }
    }

    @Test
    fun openWechatMiniProgramWithoutWechat() {
        val reply = call("openWechatMiniProgram", mapOf("userName" to "gh_1", "path" to "pages/index"))
        assertEquals("success", reply.kind)
        // The call succeeds but answers false when the mini program cannot be opened.
        assertEquals(false, reply.value)
    }

    @Test
    fun getNativeImage() {
        val png = call("getNativeImage", "abc_scrubber_control_off_mtrl_alpha").value as ByteArray
        // The first four bytes match the PNG signature, so the resource came back encoded as PNG.
        assertArrayEquals(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte()), png.copyOf(4))
        val none = call("getNativeImage", "no_such_image")
        assertEquals("success", none.kind)
        // An unknown name is answered with success and null, not an error.
        assertNull(none.value)
    }

    @Test
    fun initNativeNimAnswers() {
        assertEquals("success", call("initNativeNim").kind)
    }

    @Test
    fun initChannelSuccessRunsListenersOnce() {
        var runs = 0
        channel.addFlutterInitListener(object : OnFlutterInitListener {
            override fun onSuccess() {
                runs++
                channel.removeFlutterInitListener(this)
            }
        })
        channel.addFlutterInitListener(object : OnFlutterInitListener {
            override fun onSuccess() { runs++ }
        })
        assertEquals("success", call("initChannelSuccess").kind)
        assertEquals("success", call("initChannelSuccess").kind)
        // The first call runs both listeners, 1 then 2, even though the first removes itself while
        // it runs; the second call runs neither, so the count stays 2.
        assertEquals(2, runs)
        assertTrue(channel.isFlutterInitSuccess())
    }

    @Test
    fun showToastShowsItsArgument() {
        // The handler answers the fixed string "response" after showing its argument as a toast.
        assertEquals("response", call("showToast", "saved").value)
        assertEquals("saved", ShadowToast.getTextOfLatestToast())
        // Without a text the handler throws: Dart gets an error and the app goes on.
        assertEquals("error", call("showToast").kind)
    }

    @Test
    fun updateAid() {
        assertEquals("success", call("updateAid", "aid-9").kind)
        // The value is stored as the aid type in the login preferences.
        assertEquals("aid-9", LoginPrefs.getAidType(app))
    }

    @Test
    fun unknownMethodIsNotImplemented() {
        // A method no handler knows is reported as not implemented.
        assertEquals("notImplemented", call("noSuchMethod").kind)
    }

    @Test
    fun registeredListenerWinsOverTheBuiltInHandler() {
        val listener = object : MethodCallHandler {
            override fun handle(context: Context, action: String, arguments: Any?, result: MethodChannel.Result?) {
                result?.success("from listener")
            }
        }
        channel.addMethodCallListener("getConfigInfo", listener)
        assertEquals("from listener", call("getConfigInfo").value)
        // Removing the listener restores the built-in JSON answer, which json() checks below.
        channel.removeMethodCallListener("getConfigInfo")
        json(call("getConfigInfo"))
    }
}
