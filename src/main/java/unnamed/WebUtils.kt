package unnamed

import android.content.Context
import android.net.Uri
import com.example.config.APPConfig

/**
 * What the app's WebViews send: the user agent with the app's tag, and the login cookie for the
 * app's own host.
 */
class WebUtils {

    /** The WebView's user agent followed by the app name and version. */
    fun userAgent(context: Context, userAgent: String): String {
        val baseInfo = APPConfig.buildConfig.baseInfo
        return "$userAgent ${baseInfo.appName}/${baseInfo.version}"
    }

    /**
     * The access token of the logged-in user as a cookie, for pages of the config host only;
     * null when the url is elsewhere or nobody is logged in.
     */
    fun cookies(context: Context, url: String): ArrayList<String>? {
        if (Uri.parse(url).host != Uri.parse(APPConfig.buildConfig.host).host) {
            return null
        }
        val token = context.getSharedPreferences("cai_share_preference", Context.MODE_PRIVATE)
            .getString("ACCESS_TOKEN", null)
        if (token.isNullOrEmpty()) {
            return null
        }
        return arrayListOf("access_token=$token")
    }

    companion object {
        @JvmField
        val helper = WebUtils()
    }
}
