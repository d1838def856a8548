/*
 * Reports the display size in pixels from the context's resources as one string, for example
 * 1080*2340.
 */
package cn.gov.brinevo.gpcclient.utils

import android.content.Context

object ScreenUtil {
    /** Screen size in pixels, "width*height". */
    fun getScreenSizeInfo(context: Context): String {
        val metrics = context.resources.displayMetrics
        return "${metrics.widthPixels}*${metrics.heightPixels}"
    }
}
