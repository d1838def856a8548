/*
 * Checks how AppLinksActivity routes an incoming VIEW link, with AppStart.StartActivities
 * installed as a shadow. Each link must make the activity finish, and the screens it starts are
 * read back from the application's started-activity queue. A page on localhost must start the web
 * screen with the link as its url and no header, along with the main screen. The bare root must
 * start the main screen, and another host must start nothing.
 */
package cn.gov.brinevo.gpcclient.ui.activity

import android.content.Intent
import android.net.Uri
import host.AppStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [AppStart.StartActivities::class])
class AppLinksActivityTest {
    /**
     * Runs the activity through setup so onCreate sees the link, then asserts it finishes in every
     * case. Returns the first intent read back from the application's queue, or null when the link
     * started nothing.
     */
    private fun open(uri: String): Intent? {
        val activity = Robolectric.buildActivity(AppLinksActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse(uri))).setup().get()
        assertTrue(activity.isFinishing)
        return shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    }

    @Test
    fun aPageOnTheConfigHostOpensInTheWebScreenAboveTheMainScreen() {
        val page = open("https://localhost/m/detail?id=7")!!
        // A page link starts two screens. The second one read back must be the main screen.
        val parent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

        assertEquals(H5Activity::class.java.name, page.component!!.className)
        assertEquals("https://localhost/m/detail?id=7", page.getStringExtra("url"))
        // The default given here is true, so this passes only if the link sets showHeader to
        // false.
        assertFalse(page.getBooleanExtra("showHeader", true))
        assertEquals(ZcyMainActivity::class.java.name, parent.component!!.className)
    }

    @Test
    fun theRootOpensTheMainScreenAndOtherHostsNothing() {
        assertEquals(ZcyMainActivity::class.java.name, open("https://localhost/")!!.component!!.className)
        // This host is not accepted, so open must return null.
        assertNull(open("https://example.org/m/detail"))
    }
}
