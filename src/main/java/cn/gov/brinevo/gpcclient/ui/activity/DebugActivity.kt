/*
 * Debug screen for opening an arbitrary URL. The URL field is prefilled from LoginPrefs, and it
 * can also be filled by scanning a QR code. The open button validates the text, stores it back
 * into LoginPrefs and starts MainActivity with it as the "url" extra. The button ids bound in
 * onContentReady are the ones handled in onItemClicked.
 */
package cn.gov.brinevo.gpcclient.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import cn.gov.brinevo.gpcclient.R
import com.google.zxing.integration.android.IntentIntegrator
import unnamed.ActivityResultHelper
import unnamed.LoginPrefs
import unnamed.ToastUtils
import unnamed.UrlValidator

class DebugActivity : BaseActivity() {
    private val views = mutableMapOf<Int, View>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_debug)
    }

    override fun onContentReady() {
        super.onContentReady()
        bindClickById(R.id.scan_qr_btn)
        bindClickById(R.id.open_h5_btn)
        bindClickById(R.id.back_tv)
        // Shows the last URL that passed validation and was opened, if one was saved; otherwise
        // the field keeps its layout content.
        val debugUrl = LoginPrefs.getDebugUrl(this)
        if (debugUrl != null) {
            findViewById<TextView>(R.id.url_tv)!!.text = debugUrl
        }
    }

    override fun onItemClicked(id: Int) {
        when (id) {
            R.id.back_tv -> finish()
            R.id.scan_qr_btn -> {
                val scanIntent = IntentIntegrator(this).createScanIntent()
                // The callback receives the request code, result code and data and lets
                // IntentIntegrator parse them. A null parse result only shows an error toast and
                // leaves the field unchanged.
                ActivityResultHelper.launch(this, scanIntent, 49374) { requestCode, resultCode, data ->
                    val scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
                    if (scanResult != null) {
                        findViewById<TextView>(R.id.url_tv)!!.text = scanResult.contents
                    } else {
                        ToastUtils.showToast(this, "二维码扫描异常")
                    }
                }
            }
            R.id.open_h5_btn -> {
                val url = findViewById<TextView>(R.id.url_tv)!!.text.toString()
                // Empty text and invalid text each show their own message, and neither is saved.
                // Only a URL accepted by UrlValidator is persisted before MainActivity is
                // launched, which is what the next onContentReady shows.
                if (TextUtils.isEmpty(url)) {
                    ToastUtils.showMessage(this, "请输入url")
                } else if (UrlValidator.isValidUrl(url)) {
                    LoginPrefs.setDebugUrl(this, url)
                    startActivity(Intent(this, MainActivity::class.java).putExtra("url", url))
                } else {
                    ToastUtils.showMessage(this, "请输入有效url")
                }
            }
        }
    }

    companion object {
        fun startActivity(context: Context) {
            val intent = Intent(context, DebugActivity::class.java)
            context.startActivity(intent)
        }
    }
}
