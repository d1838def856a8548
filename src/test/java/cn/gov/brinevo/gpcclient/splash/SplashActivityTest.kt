/*
 * Checks the splash screen's privacy consent flow through its dialog. A first start shows the
 * dialog. Agreeing saves consent, opens the main screen and finishes. Refusing only finishes, and
 * a saved consent skips the dialog. The policy link in the dialog text opens the H5 screen with
 * the configured url and consents to nothing.
 */
package cn.gov.brinevo.gpcclient.splash

import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import cn.gov.brinevo.gpcclient.R
import cn.gov.brinevo.gpcclient.privacy.Privacy
import cn.gov.brinevo.gpcclient.ui.activity.H5Activity
import com.example.config.APPConfig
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
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    private val main = "cn.gov.brinevo.gpcclient.ui.activity.ZcyMainActivity"

    /**
     * Reads a view from the most recently shown dialog; the !! fails if the id is missing.
     */
    private fun dialogView(id: Int): TextView = ShadowDialog.getLatestDialog().findViewById<TextView>(id)!!

    @Test
    fun firstStartAsksForConsentAndAgreeingOpensTheMainScreen() {
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The title comes from the build config's strings.
        assertEquals(APPConfig.buildConfig.resStrings.privacyTitle, dialogView(R.id.privacy_title_tv).text.toString())
        assertFalse(Privacy.hasConfirmedPolicy(activity))

        dialogView(R.id.privacy_agree_tv).performClick()

        assertTrue(Privacy.hasConfirmedPolicy(activity))
        assertEquals(main, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun refusingFinishes() {
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        dialogView(R.id.privacy_refuse_tv).performClick()
        assertTrue(activity.isFinishing)
        assertFalse(Privacy.hasConfirmedPolicy(activity))
        // Refusing starts no other screen.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun laterStartsSkipTheDialog() {
        val first = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        dialogView(R.id.privacy_agree_tv).performClick()
        // Clearing the recorded dialogs makes the next check see only dialogs from the second
        // start.
        ShadowDialog.reset()

        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(main, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
        // The first instance finished on agreeing as well.
        assertTrue(first.isFinishing)
    }

    @Test
    fun aPolicyLinkOpensItsPage() {
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val content = dialogView(R.id.privacy_content_tv)
        val text = content.text as Spanned
        // Picks the clickable span whose covered text is exactly "privacy policy".
        val link = text.getSpans(0, text.length, ClickableSpan::class.java)
            .first { text.subSequence(text.getSpanStart(it), text.getSpanEnd(it)).toString() == "privacy policy" }

        link.onClick(content)

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(H5Activity::class.java.name, started.component!!.className)
        assertEquals(APPConfig.buildConfig.resStrings.privacyUrl, started.getStringExtra("url"))
        // The link text is also passed as the page title.
        assertEquals("privacy policy", started.getStringExtra("title"))
        // Opening the link leaves the splash running and consent unset.
        assertFalse(activity.isFinishing)
        assertFalse(Privacy.hasConfirmedPolicy(RuntimeEnvironment.getApplication()))
    }
}
