/*
 * Drives the offline-package method channel through a test Flutter host, then checks that the web
 * resource manager answers a configured URL from its local file and gives nothing for other URLs.
 */
package io.flutter.plugins.webviewflutter.zcy

import cn.gov.brinevo.gpcclient.call
import cn.gov.brinevo.gpcclient.flutterHost
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OfflinePackageTest {
    @Test
    fun aConfiguredUrlIsServedFromItsLocalFile() {
        val host = flutterHost()
        val channel = "plugins.flutter.io/offline_package"
        // The temp file's text is what the served response must contain.
        val local = File.createTempFile("app", ".js").apply { writeText("console.log(1)") }
        val url = "http://localhost:8080/m/app.js"
        // The config map goes from URL to local file path; each accepted call replies with one
        // value.
        assertEquals(listOf("离线包配置更新"), host.call(channel, "updateOfflineConfig", mapOf(url to local.path)).values)
        assertEquals(listOf("离线包开启"), host.call(channel, "startOffline").values)
        assertEquals(listOf("离线包关闭"), host.call(channel, "closeOffline").values)
        // A method the channel does not know is reported as not implemented instead of failing.
        assertTrue(host.call(channel, "nope").notImplemented)

        // The query string "?v=2" must not stop the match with the configured URL; null here would
        // mean no match.
        val response = WebResourceManager.getInstance().getWebResourceResponse("$url?v=2")!!
        assertEquals("console.log(1)", response.data.reader().readText())
        assertNull(WebResourceManager.getInstance().getWebResourceResponse("http://localhost:8080/m/other.js"))
    }
}
