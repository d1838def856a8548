/*
 * Opens the H5 screen on a url, takes its WebView and calls the page's two JavaScript interfaces
 * directly through Robolectric's shadow, as page script would. Calls to the dsbridge interface
 * wrap the argument as {"data": ...} and unwrap the answer's data object.
 */
package cn.gov.brinevo.gpcclient.module.bridge

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import android.webkit.WebView
import cn.gov.brinevo.gpcclient.R
import cn.gov.brinevo.gpcclient.ui.activity.H5Activity
import cn.gov.brinevo.gpcclient.ui.activity.Type
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import wendu.dsbridge.DWebView

@RunWith(RobolectricTestRunner::class)
class ZcyJSBridgeTest {
    @Test
    fun thePageCallsBothBridgesOfItsWebView() {
        val activity = Robolectric.buildActivity(H5Activity::class.java,
            Intent(RuntimeEnvironment.getApplication(), H5Activity::class.java).putExtra("url", "http://localhost:8080/m")).setup().get()
        // Idling the main looper lets the screen add its WebView before it is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val webView = activity.findViewById<ViewGroup>(R.id.container)!!.getChildAt(0) as WebView
        val dsbridge = shadowOf(webView).getJavascriptInterface("_dsbridge") as DWebView.Bridge
        fun call(method: String, data: JSONObject) =
            JSONObject(dsbridge.call("ZcyJSBridge.$method", JSONObject().put("data", data).toString())).getJSONObject("data")

        // Saving under a key answers with the stored value in the inner data field.
        assertEquals("v1", call("setNativeData", JSONObject().put("key", "token").put("value", "v1")).getString("data"))
        assertEquals("v1", call("getNativeData", JSONObject().put("key", "token")).getString("data"))
        val device = call("getDeviceInfo", JSONObject())
        assertEquals(0, device.getInt("code"))
        assertEquals("Android", device.getJSONObject("data").getString("platform"))
        assertEquals("NONE", call("getNetInfo", JSONObject()).getJSONObject("data").getString("type"))
        // The storage permission is granted first, so the download call goes on to start the file
        // screen checked below.
        shadowOf(activity.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        call("downloadAndPreviewFile", JSONObject().put("path", "http://localhost:8080/a.pdf").put("filename", "a.pdf").put("ext", "pdf"))
        // The file screen is started for both operations, passed as the Type enum's ordinal.
        assertEquals(Type.BOTH.ordinal, shadowOf(activity).nextStartedActivity.getIntExtra("FILE_OPERATION_TYPE", -1))
        // A picture list without the chosen index still opens the preview.
        assertEquals(0, call("previewPicture", JSONObject().put("urls", JSONArray()).put("index", 0)).getInt("code"))
        // Passing the data as a plain string instead of an object is answered with code -4.
        assertEquals(-4, JSONObject(dsbridge.call("ZcyJSBridge.getNativeData", JSONObject().put("data", "k").toString()))
            .getJSONObject("data").getInt("code"))

        // The page's other bridge reads the same data.
        val android = shadowOf(webView).getJavascriptInterface("AndroidJsInterface") as AndroidJsInterface
        assertEquals("v1", JSONObject(android.getNativeData("{\"key\":\"token\"}")).getString("data"))
        // After removal the same key reads back as an empty string, not an error.
        android.removeNativeData("{\"key\":\"token\"}")
        assertEquals("", JSONObject(android.getNativeData("{\"key\":\"token\"}")).getString("data"))
    }
}
