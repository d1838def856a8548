/*
 * Checks the debug screen and the legacy web host in one flow. Typing a url and clicking the open
 * button must save the url through LoginPrefs and start MainActivity with it as the url extra.
 * MainActivity started with such a url must then load it in the WebView it adds to its container.
 */
package cn.gov.brinevo.gpcclient.ui.activity

import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import cn.gov.brinevo.gpcclient.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.LoginPrefs

@RunWith(RobolectricTestRunner::class)
class DebugActivityTest {
    @Test
    fun keepsTheTypedDebugUrlAndTheLegacyHostShowsAPage() {
        val debug = Robolectric.buildActivity(DebugActivity::class.java).setup().get()
        debug.findViewById<TextView>(R.id.url_tv)!!.text = "http://localhost:8080/debug"
        debug.findViewById<TextView>(R.id.open_h5_btn)!!.performClick()
        assertEquals("http://localhost:8080/debug", LoginPrefs.getDebugUrl(debug))
        // The debug activity starts MainActivity itself, so the intent is read from its own
        // shadow.
        val opened = shadowOf(debug).nextStartedActivity
        assertEquals(MainActivity::class.java.name, opened.component!!.className)
        assertEquals("http://localhost:8080/debug", opened.getStringExtra("url"))

        val url = "http://localhost:8080/m/page"
        val main = Robolectric.buildActivity(MainActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("url", url)).setup().get()
        // Idling the main looper runs any posted work before the loaded url is read.
        shadowOf(Looper.getMainLooper()).idle()
        // The WebView is expected to be the container's first child.
        val webView = main.findViewById<ViewGroup>(R.id.container)!!.getChildAt(0) as WebView
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
    }
}
