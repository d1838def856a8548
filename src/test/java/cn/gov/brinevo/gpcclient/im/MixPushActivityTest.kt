/*
 * Opens the push-click screen with a link whose query holds sessionId and k. It checks that the
 * screen starts the main screen with those parameters as string extras and CLEAR_TOP set, then
 * finishes itself.
 */
package cn.gov.brinevo.gpcclient.im

import android.content.Intent
import android.net.Uri
import cn.gov.brinevo.gpcclient.ui.activity.ZcyMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MixPushActivityTest {
    @Test
    fun aClickBringsTheMainScreenToTheFrontWithTheLinksParameters() {
        val app = RuntimeEnvironment.getApplication()
        val click = Intent(app, MixPushActivity::class.java).setData(Uri.parse("pushscheme://notify?sessionId=acc1&k=v"))
            .putExtra("ignored", "x")
        val activity = Robolectric.buildActivity(MixPushActivity::class.java, click).setup().get()

        val started = shadowOf(app).nextStartedActivity
        assertEquals(ZcyMainActivity::class.java.name, started.component!!.className)
        assertEquals(setOf("sessionId", "k"), started.extras!!.keySet())
        assertEquals("acc1", started.getStringExtra("sessionId"))
        // The flag is tested by bitwise AND, since other flags may be set too.
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
        assertTrue(activity.isFinishing)
    }
}
