/*
 * Drives DocumentActivity through file extras. open sets a fixed name and type, takes the download
 * path, and passes the operation type by its ordinal. With storage permission granted and a local
 * server serving PDF bytes, operation BOTH must download the file to the path FileManager derives
 * from the url and type, show the file name in the header, and then reveal the tip view. PREVIEW
 * of a file that was never downloaded must toast and finish.
 */
package cn.gov.brinevo.gpcclient.ui.activity

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.TextView
import cn.gov.brinevo.gpcclient.R
import cn.gov.brinevo.gpcclient.idleUntil
import cn.gov.brinevo.gpcclient.serve
import cn.gov.brinevo.gpcclient.url
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.FileManager

@RunWith(RobolectricTestRunner::class)
class DocumentActivityTest {
    /**
     * Type goes over as its ordinal, so reordering its constants changes what the activity
     * receives.
     */
    private fun open(path: String, type: Type): DocumentActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), DocumentActivity::class.java)
            .putExtra("FILE_NAME", "doc.pdf").putExtra("FILE_TYPE", "pdf").putExtra("FILE_DOWNLOAD_PATH", path)
            .putExtra("PREVIEW_FILE", true).putExtra("FILE_OPERATION_TYPE", type.ordinal)
        return Robolectric.buildActivity(DocumentActivity::class.java, intent).setup().get()
    }

    @Test
    fun downloadsTheFileThenShowsTheReaderOrItsTip() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // A short PDF header is enough for the byte-for-byte comparison after the download.
        val bytes = "%PDF-1.4\n%test\n".toByteArray()
        val server = serve(mapOf("/doc.pdf" to bytes))
        try {
            val url = server.url("/doc.pdf")
            val activity = open(url, Type.BOTH)
            assertEquals("doc.pdf", activity.findViewById<TextView>(R.id.header_title_tv)!!.text.toString())
            val tips = activity.findViewById<TextView>(R.id.disable_tips_tv)!!
            // The download completes later, so the test waits through idleUntil until the tip
            // becomes visible.
            idleUntil { tips.visibility == View.VISIBLE }
            // The reader's host program is not on this device: the screen offers another app instead.
            assertEquals(View.VISIBLE, tips.visibility)
            assertTrue(tips.text.toString().contains("系统应用程序打开"))
            // The saved file must hold exactly the served bytes, at the path getFilepath builds
            // from the same url and the pdf type.
            assertArrayEquals(bytes, File(FileManager.getFilepath(url, "pdf")).readBytes())
        } finally {
            // The server stops even when an assertion above fails.
            server.stop(0)
        }
    }

    @Test
    fun previewOfAFileNotDownloadedSaysSoAndCloses() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // No server is started for this url, so no file exists for it and preview has nothing to
        // show.
        val activity = open("http://127.0.0.1:9/none.pdf", Type.PREVIEW)
        assertEquals("文件不存在", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
    }
}
