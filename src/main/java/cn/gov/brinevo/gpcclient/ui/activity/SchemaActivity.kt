/*
 * Deep-link handler that turns the incoming intent's data URI into an intent for ZcyMainActivity,
 * either as a web page to load or as an in-app route, and then forwards to it. Data that is
 * missing, unmatched or throws while being resolved ends the activity without navigating. When the
 * privacy policy has not been accepted, the splash layout and privacy dialog are shown first. The
 * target is started only after consent, following SDK initialisation.
 */
package cn.gov.brinevo.gpcclient.ui.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import cn.gov.brinevo.gpcclient.GPCClientApp
import cn.gov.brinevo.gpcclient.R
import cn.gov.brinevo.gpcclient.privacy.Privacy

class SchemaActivity : BaseActivity() {
    private val views = mutableMapOf<Int, View>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val data = intent.data
        if (data != null) {
            try {
                val target = data.toString()
                val targetIntent = resolveIntent(this, target, null)
                if (targetIntent != null) {
                    if (!Privacy.hasConfirmedPolicy(this))
                    {
                        // The theme is set before setContentView so the splash layout is inflated
                        // with it; this layout appears only when the privacy dialog is needed.
                        setTheme(R.style.LaunchTheme)
                        setContentView(R.layout.activity_splash)
                        Privacy.showPrivacyDialog(this, { // 点击不同意隐私协议
                            GPCClientApp.instance.finishTrackedActivities()
                            finish()
                        }, {
                            GPCClientApp.instance.initSdks()
                            startActivity(targetIntent)
                            finish()
                        }, { title, url ->
                            H5Activity.launcher.startActivity(this, url, title, true)
                        })
                    } else {
                        startActivity(targetIntent)
                        finish()
                    }
                } else {
                    finish()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                finish()
            }
        } else {
            finish()
        }
    }

    /**
     * Web URLs are checked first, so a link matching both prefix tests is treated as a web page.
     * For app schemes, every query parameter is copied into params, which stays null when there
     * are none. A null host or path yields null, which makes onCreate finish.
     */
    private fun resolveIntent(
        context: Context,
        url: String,
        title: String?
    ): Intent? {
        return if (isWebUrl(url)) {
            buildH5Intent(context, url, "测试")
        } else if (isAppScheme(url)) {
            // zcy://app/home/  App内页面
            val uri = Uri.parse(url)
            val host = uri.host
            val path = uri.path
            val queryParameterNames = uri.queryParameterNames
            var params: HashMap<String, String>? = null
            if (queryParameterNames.isNotEmpty()) {
                params = HashMap()
                for (queryParameterName in queryParameterNames) {
                    params[queryParameterName] = uri.getQueryParameter(queryParameterName)!!
                }
            }
            if (host != null && path != null) {
                buildAppIntent(context, host, path, params)
            } else {
                null
            }
        } else {
            null
        }
    }

    private fun buildAppIntent(
        context: Context,
        host: String,
        path: String,
        params: HashMap<String, String>?
    ): Intent? {
        var result: Intent? = null
        when {
            host == "app" -> {
                when {
                    path == "/client" -> {
                        // 传递具体的H5页面地址
                        val clientIntent = Intent(context, ZcyMainActivity::class.java)
                        val extra =  Bundle()
                        // Each known key is removed from params as it is read, so the loop below
                        // copies only the remaining, unrecognised parameters as string extras. The
                        // eUrl parameter is stored under the key eurl.
                        extra.putString("url", params?.remove("url"))
                        extra.putString("eurl", params?.remove("eUrl"))
                        // showHeader is true only for the exact text "true"; a missing parameter
                        // or any other value gives false.
                        extra.putBoolean("showHeader", "true" == params?.remove("showHeader"))
                        extra.putString("title", params?.remove("title"))
                        if (params != null && params.isNotEmpty()) {
                            for (key in params.keys) {
                                extra.putString(key, params[key])
                            }
                        }
                        Log.d("SchemaActivity", "SchemaActivity bundle = $extra")
                        clientIntent.putExtras(extra)
                        result = clientIntent
                    }
                    path == "/home" -> {
                        // 首页
                        val homeIntent = Intent(context, ZcyMainActivity::class.java)
                        result = homeIntent
                    }
                }
            }
        }
        return result
    }

    private fun isWebUrl(url: String): Boolean {
        // Plain prefix checks: any https URL already matches "http", and the scheme is not parsed,
        // so text such as httpfoo also counts.
        return url.startsWith("http") || url.startsWith("https")
    }

    private fun isAppScheme(url: String): Boolean {
        // Prefix matching without a separator, so a scheme that merely starts with one of these
        // words also passes.
        return url.startsWith("zcy") || url.startsWith("supplier") || url.startsWith("food") || url.startsWith("integration") || url.startsWith("reimburse") || url.startsWith("cyxy")
    }

    /**
     * Web links use the same "url" and "title" extra keys as the /client route.
     */
    private fun buildH5Intent(context: Context, url: String, title: String?): Intent  {
        val intent = Intent(context, ZcyMainActivity::class.java)
        val extra = Bundle()
        extra.putString("url", url)
        extra.putString("title", title)
        intent.putExtras(extra)
        return intent
    }
}
