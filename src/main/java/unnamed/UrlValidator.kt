package unnamed

import android.net.Uri

object UrlValidator {
    /** An http(s) address with a host. */
    fun isValidUrl(url: String): Boolean {
        val uri = Uri.parse(url.trim())
        return (uri.scheme == "http" || uri.scheme == "https") && !uri.host.isNullOrEmpty()
    }
}
