/*
 * Keeps the privacy consent flag in a private preferences file and builds the consent dialog from
 * the build config's strings and colors. Each HTML link in the policy text becomes a clickable
 * span that reports its title and address to onLink. Only the agree button writes the flag, which
 * hasConfirmedPolicy reads.
 */
package cn.gov.brinevo.gpcclient.privacy

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.core.view.ViewCompat
import cn.gov.brinevo.gpcclient.R
import com.example.config.APPConfig

/**
 * The privacy policy gate: the user's consent is kept in SharedPreferences; until it is given, a dialog
 * shows the policy text of the build config with its links, and asks to agree or refuse.
 */
object Privacy {
    private const val PREFS = "privacy_policy"
    private const val KEY_CONFIRMED = "confirmed"

    /**
     * This returns false until confirmPolicy has run once; nothing in this object clears the flag.
     */
    fun hasConfirmedPolicy(context: Context): Boolean {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_CONFIRMED, false)
    }

    private fun confirmPolicy(context: Context) {
        // apply writes to disk in the background, but reads in the same process see true at once.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_CONFIRMED, true).apply()
    }

    /**
     * The content is HTML; a link's href names the policy ("service" or "privacy" for the config's
     * serviceUrl / privacyUrl, else the href is the address) and its text is the page title.
     */
    fun showPrivacyDialog(
        activity: Activity,
        onRefuse: () -> Unit,
        onAgree: () -> Unit,
        onLink: (title: String, url: String) -> Unit
    ) {
        val strings = APPConfig.buildConfig.resStrings
        val colors = APPConfig.buildConfig.android.resColors
        // Maps the href keys to config addresses, so href "privacy" becomes strings.privacyUrl;
        // any other href is used unchanged.
        val urls = mapOf("service" to strings.serviceUrl, "privacy" to strings.privacyUrl)

        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_privacy, null)
        dialog.setContentView(view)
        // Back and taps outside cannot close the dialog; only the two buttons dismiss it.
        dialog.setCancelable(false)

        val titleView = ViewCompat.requireViewById<TextView>(view, R.id.privacy_title_tv)
        titleView.text = strings.privacyTitle
        titleView.setTextColor(Color.parseColor(colors.colorPrivacyTitle))

        // The text is copied into a SpannableStringBuilder so its URL spans can be swapped in
        // place.
        val content = SpannableStringBuilder(HtmlCompat.fromHtml(strings.privacyContent, HtmlCompat.FROM_HTML_MODE_LEGACY))
        val linkColor = Color.parseColor(colors.colorPrivacyLink)
        for (span in content.getSpans(0, content.length, URLSpan::class.java)) {
            val start = content.getSpanStart(span)
            val end = content.getSpanEnd(span)
            // The text the link covers becomes the page title handed to onLink.
            val title = content.subSequence(start, end).toString()
            val url = urls[span.url] ?: span.url
            content.removeSpan(span)
            content.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    onLink(title, url)
                }

                // Only the color is set. super is not called, so ClickableSpan's default underline
                // is not drawn.
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = linkColor
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        val contentView = ViewCompat.requireViewById<TextView>(view, R.id.privacy_content_tv)
        contentView.text = content
        contentView.setTextColor(Color.parseColor(colors.colorPrivacyContent))
        // Without LinkMovementMethod, taps never reach the spans' onClick.
        contentView.movementMethod = LinkMovementMethod.getInstance()

        val refuseView = ViewCompat.requireViewById<TextView>(view, R.id.privacy_refuse_tv)
        refuseView.setTextColor(Color.parseColor(colors.colorPrivacyLinkDisable))
        refuseView.setOnClickListener {
            dialog.dismiss()
            onRefuse()
        }
        val agreeView = ViewCompat.requireViewById<TextView>(view, R.id.privacy_agree_tv)
        agreeView.setTextColor(Color.parseColor(colors.colorPrivacyAgree))
        agreeView.setOnClickListener {
            // The flag is saved before onAgree runs, so hasConfirmedPolicy is already true inside
            // that callback.
            confirmPolicy(activity)
            dialog.dismiss()
            onAgree()
        }
        dialog.show()
    }
}
