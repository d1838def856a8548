package com.example.flutter_official_webview

import android.content.Intent
import cn.gov.brinevo.gpcclient.call
import cn.gov.brinevo.gpcclient.flutterHost
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.FilePreviewPlatformView

@RunWith(RobolectricTestRunner::class)
class FilePreviewPlatformViewTest {
    @Test
    fun theFactoryMakesTheViewWhoseChannelOpensTheFileInAnotherApp() {
        val host = flutterHost()
        val file = File(RuntimeEnvironment.getApplication().filesDir, "a.pdf").apply { writeText("%PDF-1.4") }
        val view = host.flutterEngine.platformViewsController.createView(host, "FilePreviewFlutterPlatformView", 1,
            mapOf("path" to file.path, "fileName" to "a.pdf", "tbsLicenseKey" to ""))
        assertTrue(view is FilePreviewPlatformView)

        val replies = host.call("FilePreviewFlutterPlatformView", "openByOtherApp", mapOf("filePath" to file.path))
        assertEquals(1, replies.values.size)
        val chooser = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val open = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertEquals("application/pdf", open.type)
        assertEquals("content", open.data!!.scheme)
        // A missing file is answered too.
        assertEquals(listOf("error FILE_NOT_FOUND"),
            host.call("FilePreviewFlutterPlatformView", "openByOtherApp", mapOf("filePath" to file.path + ".gone")).values)
    }
}
