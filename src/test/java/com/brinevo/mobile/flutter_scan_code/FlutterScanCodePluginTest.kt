package com.brinevo.mobile.flutter_scan_code

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import cn.gov.brinevo.gpcclient.call
import cn.gov.brinevo.gpcclient.flutterHost
import com.example.app_barcode_scanner_plugin.CustomScannerActivity
import com.google.zxing.client.android.Intents
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FlutterScanCodePluginTest {
    @Test
    fun barcodeScanAnswersTheTextTheScanScreenReturns() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val host = flutterHost()
        val replies = host.call("flutter_scan_code", "barcodeScan")
        val scan = shadowOf(host).nextStartedActivityForResult
        assertEquals(CustomScannerActivity::class.java.name, scan.intent.component!!.className)
        assertTrue(replies.values.isEmpty())

        // The scan screen's result, as zxing's capture sets it.
        shadowOf(host).receiveResult(scan.intent, Activity.RESULT_OK, Intent(Intents.Scan.ACTION).putExtra(Intents.Scan.RESULT, "https://example.test/qr"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("https://example.test/qr"), replies.values)
        assertTrue(host.call("flutter_scan_code", "nope").notImplemented)
    }

    @Test
    fun aRefusedCameraAnswersNullAsACancelledScanDoes() {
        val host = flutterHost()
        val replies = host.call("flutter_scan_code", "barcodeScan")
        val request = shadowOf(host).nextStartedActivityForResult
        host.onRequestPermissionsResult(request.requestCode, arrayOf(Manifest.permission.CAMERA), intArrayOf(-1))
        assertEquals(listOf(null), replies.values)
    }
}
