/*
 * Drives the plugin's method channel through a test Flutter host and checks what each method
 * answers: a map with "code" and "data" on success, a map with "code" -1 and "msg" on a refused
 * permission, or notImplemented for an unknown name. One host serves a whole test, so a value
 * stored by one call is what a later call reads, and a pending activity result stays tied to the
 * call that started it. Permissions are granted before the calls that need them; the second test
 * leaves them out to reach the refusal path. File work runs against a small loopback server that
 * the test stops itself.
 */
package com.example.flutter_official_webview

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import cn.gov.brinevo.gpcclient.call
import cn.gov.brinevo.gpcclient.flutterHost
import cn.gov.brinevo.gpcclient.idleUntil
import cn.gov.brinevo.gpcclient.serve
import cn.gov.brinevo.gpcclient.ui.activity.DocumentActivity
import cn.gov.brinevo.gpcclient.ui.activity.PreviewActivity
import cn.gov.brinevo.gpcclient.ui.activity.ScanActivity
import cn.gov.brinevo.gpcclient.ui.activity.Type
import cn.gov.brinevo.gpcclient.url
import com.google.zxing.client.android.Intents
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.FileManager
import unnamed.ImageFileUtils

@RunWith(RobolectricTestRunner::class)
class FlutterOfficialWebviewPluginTest {
    private val channel = "flutter_official_webview"

    @Test
    fun eachMethodAnswersWhatItsHandlerComputes() {
        // Storage is granted up front; without it the file methods start a permission request
        // instead of answering, as the second test shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val host = flutterHost()
        // These three calls only pass in this order: the get reads what the set stored under
        // "token", and the remove answers an empty string as its data.
        assertEquals(mapOf("code" to 0, "data" to "v1"), host.call(channel, "setNativeData", mapOf("key" to "token", "value" to "v1")).values.single())
        assertEquals(mapOf("code" to 0, "data" to "v1"), host.call(channel, "getNativeData", mapOf("key" to "token")).values.single())
        assertEquals(mapOf("code" to 0, "data" to ""), host.call(channel, "removeNativeData", mapOf("key" to "token")).values.single())
        val device = host.call(channel, "getDeviceInfo").values.single() as Map<*, *>
        assertEquals("Android", (device["data"] as Map<*, *>)["platform"])
        assertEquals(0, (host.call(channel, "getNetInfo").values.single() as Map<*, *>)["code"])
        // An unknown method name gets neither success nor error, only the notImplemented flag.
        assertTrue(host.call(channel, "nope").notImplemented)

        // A file served on loopback: downloaded, then previewed.
        val bytes = "%PDF-1.4\n".toByteArray()
        // The server answers the given bytes at "/a.pdf"; url() turns that path into a loopback
        // address on its port.
        val server = serve(mapOf("/a.pdf" to bytes))
        try {
            val args = mapOf("path" to server.url("/a.pdf"), "filename" to "a.pdf", "ext" to "pdf")
            val download = host.call(channel, "downloadFile", args)
            // The expected local file comes from the same URL and extension the plugin is given,
            // so this path matches the one the download writes to.
            val saved = File(FileManager.getFilepath(server.url("/a.pdf"), "pdf"))
            // Completion copies the file to Downloads; the call was answered once, at the start.
            idleUntil { File(ImageFileUtils.getDownloadDirectory(null), saved.name).exists() }
            // values holds every reply the call got; a list of one shows the completion did not
            // answer a second time.
            assertEquals(listOf(mapOf("code" to 0, "data" to " a.pdf 文件下载中")), download.values)
            assertArrayEquals(bytes, saved.readBytes())

            assertEquals(mapOf("code" to 0, "data" to "预览 a.pdf 文件"), host.call(channel, "previewFile", args).values.single())
            val document = shadowOf(host).nextStartedActivity
            assertEquals(DocumentActivity::class.java.name, document.component!!.className)
            // -1 is only the fallback for a missing extra, so a missing extra fails the comparison
            // with the ordinal.
            assertEquals(Type.PREVIEW.ordinal, document.getIntExtra("FILE_OPERATION_TYPE", -1))
            // Download and preview: the document screen downloads first.
            assertEquals(mapOf("code" to 0, "data" to "下载并预览 a.pdf 文件"), host.call(channel, "downloadAndPreviewFile", args).values.single())
            // The same arguments with downloadAndPreviewFile start the document screen again, now
            // with the BOTH ordinal.
            assertEquals(Type.BOTH.ordinal, shadowOf(host).nextStartedActivity.getIntExtra("FILE_OPERATION_TYPE", -1))
        } finally {
            // Stopped in finally so the port is freed even when an assertion above fails.
            server.stop(0)
        }
        // An image goes to the image preview.
        host.call(channel, "previewFile", mapOf("path" to "http://localhost:8080/a.png", "filename" to "a.png", "ext" to "png"))
        // Only the started screen is checked; nothing is served at this address.
        assertEquals(PreviewActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)

        // The file selector's pick comes back through the activity result (request 1101).
        host.call(channel, "showFileSelector").also { selector ->
            val request = shadowOf(host).nextStartedActivityForResult
            // Another call while the selector shows leaves the pick to go to the selector.
            host.call(channel, "getNetInfo")
            // A content URI is handed back as the picked file with RESULT_OK, and the selector
            // call answers that URI string as its data.
            shadowOf(host).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://files/1")))
            assertEquals(mapOf("code" to 0, "data" to "content://files/1"), selector.values.single())
        }

        // scanQR answers the text that the scan screen returns.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        host.call(channel, "scanQR").also { scan ->
            val request = shadowOf(host).nextStartedActivityForResult
            assertEquals(ScanActivity::class.java.name, request.intent.component!!.className)
            shadowOf(host).receiveResult(request.intent, Activity.RESULT_OK, Intent(Intents.Scan.ACTION).putExtra(Intents.Scan.RESULT, "qr-text"))
            // Unlike the selector, this reply is posted to the main looper, so the looper is run
            // before the reply is read.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(mapOf("code" to 0, "data" to "qr-text"), scan.values.single())
        }
    }

    @Test
    fun withoutStorageTheFileMethodsAskForItAndARefusalAnswersMinusOne() {
        val host = flutterHost()
        // Nothing listens on port 9, but the call never gets that far: with no storage grant it
        // only asks for the permission.
        val replies = host.call(channel, "downloadFile", mapOf("path" to "http://127.0.0.1:9/a.pdf", "ext" to "pdf"))
        val request = shadowOf(host).nextStartedActivityForResult
        // Under Robolectric the system permission request shows up as a started activity with this
        // action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", request.intent.action)
        // -1 is PackageManager.PERMISSION_DENIED, so this plays the user refusing the request.
        host.onRequestPermissionsResult(request.requestCode, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), intArrayOf(-1))
        assertEquals(mapOf("code" to -1, "msg" to "权限申请失败"), replies.values.single())

        // With storage, scanQR asks for the camera, and a refusal answers the same.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // A fresh host with storage already granted, so the camera is the only permission scanQR
        // asks for.
        val scanning = flutterHost()
        val scan = scanning.call(channel, "scanQR")
        val camera = shadowOf(scanning).nextStartedActivityForResult
        scanning.onRequestPermissionsResult(camera.requestCode, arrayOf(Manifest.permission.CAMERA), intArrayOf(-1))
        assertEquals(mapOf("code" to -1, "msg" to "权限申请失败"), scan.values.single())
    }
}
