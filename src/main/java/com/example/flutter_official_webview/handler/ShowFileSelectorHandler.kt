/*
 * Starts the system content picker from handle and answers later from q, so the channel result is
 * held in a field across the two calls. Whatever receives activity results for request 1101 has to
 * call q, and until it does the result stays pending.
 */
package com.example.flutter_official_webview.handler

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.example.flutter_official_webview.LocalMethodCallHandler
import io.flutter.plugin.common.MethodChannel

/** Lets the user pick a file; the plugin hands the picker's result (request 1101) back through q. */
class ShowFileSelectorHandler : LocalMethodCallHandler {
    /**
     * A second handle before q replaces the held result, so only the latest call gets an answer.
     */
    private var result: MethodChannel.Result? = null

    override fun handle(context: Context, action: String, o: Any?, result: MethodChannel.Result?) {
        this.result = result
        val intent = Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE)
        (context as Activity).startActivityForResult(intent, 1101)
    }

    /** The picker's result. */
    fun q(activity: Activity?, resultCode: Int, data: Intent?) {
        val uri = data?.data
        // A cancelled picker, or OK with no data URI, both answer code -2.
        result?.success(
            if (resultCode == Activity.RESULT_OK && uri != null) successResult(0, uri.toString())
            else errorResult(-2, "未选择文件")
        )
        // Cleared because a MethodChannel.Result may be answered only once; a later q with nothing
        // held does nothing.
        result = null
    }
}
