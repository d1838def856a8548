/*
 * Entry screen that gates launch on the privacy policy. If the policy was already accepted, the
 * incoming intent is forwarded straight to ZcyMainActivity and the splash closes. Otherwise the
 * privacy dialog decides the path: close tracked activities and exit, initialise SDKs and
 * continue, or open a policy page in H5Activity.
 */
package cn.gov.brinevo.gpcclient.splash

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import cn.gov.brinevo.gpcclient.GPCClientApp
import cn.gov.brinevo.gpcclient.R
import cn.gov.brinevo.gpcclient.privacy.Privacy
import cn.gov.brinevo.gpcclient.ui.activity.H5Activity
import cn.gov.brinevo.gpcclient.ui.activity.ZcyMainActivity
import unnamed.FontScaleHelper

class SplashActivity : Activity() {
    private val views = mutableMapOf<Int, View>()

    override fun getResources(): Resources {
        // Every resource lookup from this activity goes through FontScaleHelper with the companion
        // fontScale, the same value used for the base context.
        return FontScaleHelper.getResources(this, super.getResources(), fontScale)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        if (!Privacy.hasConfirmedPolicy(this)) {
            Privacy.showPrivacyDialog(this, { // 点击不同意
                GPCClientApp.instance.finishTrackedActivities()
                finish()
            }, {
                // SDKs are initialised only after consent, and before the main screen is started.
                GPCClientApp.instance.initSdks()
                val source = intent
                ZcyMainActivity.start(this, source)
                finish()
                // Called after finish so the splash closes without a transition animation.
                overridePendingTransition(0, 0)
            }, { title, url ->
                H5Activity.launcher.startActivity(this, url, title, true)
            })
        } else {
            //已同意隐私协议，正常跳转
            val source = intent
            ZcyMainActivity.start(this, source)
            finish()
        }
    }

    override fun attachBaseContext(newBase: Context?) {
        if (newBase == null) return
        super.attachBaseContext(FontScaleHelper.wrapContext(newBase, fontScale))
    }

    companion object {
        private var fontScale = 1F
    }
}
