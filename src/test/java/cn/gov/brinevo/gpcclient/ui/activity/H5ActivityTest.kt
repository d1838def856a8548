/*
 * Checks how H5Activity starts from its extras. Given a url, a title and showHeader true, it must
 * load the url in the WebView it adds as the container's first child and show the header with that
 * title. When the page finishes, the page's own title must replace it. An empty url must toast and
 * finish.
 */
package cn.gov.brinevo.gpcclient.ui.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import cn.gov.brinevo.gpcclient.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class H5ActivityTest {
    @Test
    fun loadsTheUrlUnderItsTitleThenThePageTitle() {
        val url = "http://localhost:8080/privacy.html"
        val intent = Intent(RuntimeEnvironment.getApplication(), H5Activity::class.java)
            .putExtra("url", url).putExtra("title", "privacy policy").putExtra("showHeader", true)
        val activity = Robolectric.buildActivity(H5Activity::class.java, intent).setup().get()
        // Idling the main looper runs any posted load before lastLoadedUrl is read.
        shadowOf(Looper.getMainLooper()).idle()

        val webView = activity.findViewById<ViewGroup>(R.id.container)!!.getChildAt(0) as WebView
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.header_rl)!!.visibility)
        val header = activity.findViewById<TextView>(R.id.header_title_tv)!!
        assertEquals("privacy policy", header.text.toString())

        // The loaded page's title replaces it (Robolectric's WebView reports its url as the title).
        shadowOf(webView).webViewClient.onPageFinished(webView, url)
        assertEquals(webView.title, header.text.toString())
    }

    @Test
    fun anEmptyUrlSaysSoAndCloses() {
        // The case checked is an empty string, not a missing extra.
        val intent = Intent(RuntimeEnvironment.getApplication(), H5Activity::class.java).putExtra("url", "")
        val activity = Robolectric.buildActivity(H5Activity::class.java, intent).setup().get()
        assertEquals("URL 不能为空", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
    }
}
