/*
 * Checks ZCYPopupPushActivity, which takes a push's title, summary and extraMap JSON and must
 * finish after starting ZcyMainActivity. A link_h5 push with a url must pass on bizType, the url
 * as eurl, and share as a boolean. Without a url, the bizType passed on must be main. An extraMap
 * that is not JSON must start the main screen with no extras at all.
 */
package cn.gov.brinevo.gpcclient.ui.activity

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ZCYPopupPushActivityTest {
    /**
     * Each pair becomes a string extra. Asserts the activity finished, then returns the intent it
     * started.
     */
    private fun open(vararg extras: Pair<String, String>): Intent {
        val intent = Intent(RuntimeEnvironment.getApplication(), ZCYPopupPushActivity::class.java)
        extras.forEach { intent.putExtra(it.first, it.second) }
        val activity = Robolectric.buildActivity(ZCYPopupPushActivity::class.java, intent).setup().get()
        assertTrue(activity.isFinishing)
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun aSharedLinkPushOpensTheMainScreenWithItsPage() {
        val started = open("title" to "T", "summary" to "S",
            "extraMap" to """{"bizType":"link_h5","url":"http://localhost:8080/m/n","share":"true"}""")

        assertEquals(ZcyMainActivity::class.java.name, started.component!!.className)
        assertEquals("link_h5", started.getStringExtra("bizType"))
        assertEquals("http://localhost:8080/m/n", started.getStringExtra("eurl"))
        // share is the string true inside the JSON and must arrive as a boolean extra.
        assertTrue(started.getBooleanExtra("share", false))
        // Without a url the push opens the main screen as it is.
        assertEquals("main", open("title" to "T", "summary" to "S", "extraMap" to """{"bizType":"link_h5"}""").getStringExtra("bizType"))
    }

    @Test
    fun anUnreadablePushOpensTheMainScreenAlone() {
        val started = open("title" to "T", "summary" to "S", "extraMap" to "not json")

        assertEquals(ZcyMainActivity::class.java.name, started.component!!.className)
        assertNull(started.extras)
    }
}
