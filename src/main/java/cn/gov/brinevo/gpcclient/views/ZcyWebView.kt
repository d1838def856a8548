/*
 * A DWebView subclass that sets itself up once, in its constructor: JavaScript and DOM storage on,
 * zoom off, no cross access from file URLs, a user agent built by WebUtils, and two JavaScript
 * bridges. Its WebViewEventClient reports page titles to a WebViewEvent context and sends tel:
 * links to the dialer. On Android versions below O it loads other links itself, and it cancels
 * every SSL error. setCookies fetches cookies for a URL from WebUtils and writes them into the
 * shared CookieManager, so callers use it before loadUrl.
 */
package cn.gov.brinevo.gpcclient.views

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import cn.gov.brinevo.gpcclient.GPCClientApp
import cn.gov.brinevo.gpcclient.module.bridge.AndroidJsInterface
import cn.gov.brinevo.gpcclient.module.bridge.ZcyJSBridge
import cn.gov.brinevo.gpcclient.ui.activity.WebViewEvent

import java.util.ArrayList

import unnamed.WebUtils

import wendu.dsbridge.DWebView

class ZcyWebView(context: Context, attrs: AttributeSet?) : DWebView(context, attrs) {

    companion object {

        /**
         * Returning false leaves long presses to the default handling.
         */
        private fun onWebLongClick(view: View): Boolean {
            return false
        }
    }

    init {
        // Applies to every WebView in the process, not only this one.
        WebView.setWebContentsDebuggingEnabled(true)
        val webSettings = this.settings
        webSettings.javaScriptEnabled = true
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        webSettings.setSupportZoom(false)
        webSettings.builtInZoomControls = false
        // Has no visible effect while builtInZoomControls is false.
        webSettings.displayZoomControls = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.allowFileAccess = true
        // File URLs may load, but their scripts cannot reach other file URLs or other origins.
        webSettings.allowFileAccessFromFileURLs = false
        webSettings.allowUniversalAccessFromFileURLs = false
        webSettings.allowContentAccess = true
        webSettings.cacheMode = WebSettings.LOAD_DEFAULT
        webSettings.domStorageEnabled = true
        webSettings.databaseEnabled = true
        // Lets secure pages load some insecure subresources under the platform's compatibility
        // policy.
        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        val userAgentString = webSettings.userAgentString
        // WebUtils derives the final agent from the system default one read above.
        webSettings.userAgentString = WebUtils.helper.userAgent(getContext(),userAgentString)
        Log.i("userAgent", webSettings.userAgentString)

        this.setOnLongClickListener { view -> onWebLongClick(view) }

        this.webViewClient = WebViewEventClient()

        // The page's bridges, under their class names.
        addJavascriptObject(ZcyJSBridge(this), "ZcyJSBridge")
        addJavascriptInterface(AndroidJsInterface(this), "AndroidJsInterface")
    }

    private fun syncCookies(url: String, cookies: ArrayList<String>?) {
        CookieSyncManager.createInstance(context)
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        // A null or empty list writes nothing, but the flush below still runs.
        if (cookies != null && !cookies.isEmpty()) {
            for (cookie in cookies) {
                cookieManager.setCookie(url, cookie)
            }
        }
        // Persists the written cookies to storage.
        cookieManager.flush()
    }


    /**
     * Clears the view state before the platform teardown; the fragment removes this view from its
     * parent first.
     */
    override fun destroy() {
        this.clearAnimation()
        this.clearMatches()
        this.removeAllViews()
        this.clearDisappearingChildren()
        super.destroy()
    }

    class WebViewEventClient : WebViewClient() {

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // Titles are reported only when the view's context implements WebViewEvent.
            if (view != null && view.context is WebViewEvent) {
                (view.context as WebViewEvent).onPageTitle(view.title)
            }
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // Throws on a null url; for example, tel:12345 gives 12345, which is rebuilt into
            // tel:12345 for the dial intent.
            if (url!!.startsWith("tel:")) {
                val tel = url.substring(url.indexOf(":") + 1)

                val intent = Intent(Intent.ACTION_DIAL)
                intent.data = Uri.parse("tel:$tel")

                // With no top activity, the link is still consumed and nothing is dialed.
                val activity = GPCClientApp.instance.topActivity()
                if (activity != null) {
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        activity.startActivity(intent)
                    } else {
                        // Dialing needs no permission, so the dialer opens anyway; the request
                        // uses code 1.
                        activity.startActivity(intent)
                        ActivityCompat.requestPermissions(activity,
                                arrayOf(Manifest.permission.CALL_PHONE), 1)
                    }
                }
                return true
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                view?.loadUrl(url)
                return true
            }
            return false
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            // Every certificate error cancels the load, so no page with an SSL error proceeds.
            handler?.cancel()
        }

    }

    /**
     * Call before loadUrl so the request includes these cookies.
     */
    fun setCookies(url: String) {
        syncCookies(url, WebUtils.helper.cookies(getContext(),url))
    }

}
