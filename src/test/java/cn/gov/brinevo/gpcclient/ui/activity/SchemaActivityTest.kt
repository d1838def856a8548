package cn.gov.brinevo.gpcclient.ui.activity

import android.content.Intent
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SchemaActivityTest {
    @Before
    fun policyConfirmed() {
        // commit writes synchronously, so the flag is stored before each test builds the activity.
        RuntimeEnvironment.getApplication().getSharedPreferences("privacy_policy", 0).edit().putBoolean("confirmed", true).commit()
    }

    private fun open(uri: String) =
        Robolectric.buildActivity(SchemaActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(uri))).setup().get()

    @Test
    fun clientLinkOpensTheMainScreenWithItsPage() {
        // url is percent-encoded and must arrive decoded. eUrl must arrive as the extra eurl,
        // showHeader as a boolean, and the extra key k must be passed through unchanged.
        val activity = open("zcy://app/client?url=http%3A%2F%2Flocalhost%3A8080%2Fm&eUrl=e&showHeader=true&title=T&k=v")
        val started = shadowOf(activity).nextStartedActivity
        // The class name is compared as a literal, so renaming or moving ZcyMainActivity breaks
        // this assertion.
        assertEquals("cn.gov.brinevo.gpcclient.ui.activity.ZcyMainActivity", started.component!!.className)
        assertEquals("http://localhost:8080/m", started.getStringExtra("url"))
        assertEquals("e", started.getStringExtra("eurl"))
        assertTrue(started.getBooleanExtra("showHeader", false))
        assertEquals("T", started.getStringExtra("title"))
        assertEquals("v", started.getStringExtra("k"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun unknownLinkFinishes() {
        val activity = open("zcy://app/unknown")
        assertNull(shadowOf(activity).nextStartedActivity)
        assertTrue(activity.isFinishing)
    }
}
