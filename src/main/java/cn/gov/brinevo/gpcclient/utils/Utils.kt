package cn.gov.brinevo.gpcclient.utils

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.webkit.WebView

/**
 * App-level facts the Flutter side asks for: version code, distribution channel, WebView version.
 */
object Utils {
    /** "5.1.12" → 50112: each part after the first takes two digits. */
    fun parseVersionNameToVersionCode(versionName: String): Int {
        var code = 0
        for (part in versionName.split(".")) {
            code = code * 100 + (part.trim().toIntOrNull() ?: 0)
        }
        return code
    }

    /** The channel the app was published through (manifest meta-data UMENG_CHANNEL), or null. */
    fun getChannel(context: Context): String? {
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        return info.metaData?.get("UMENG_CHANNEL")?.toString()
    }

    /** Version name of the system WebView, or null when it is not known. */
    fun getWebViewVersion(context: Context): String? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WebView.getCurrentWebViewPackage()?.versionName else null
    }
}
