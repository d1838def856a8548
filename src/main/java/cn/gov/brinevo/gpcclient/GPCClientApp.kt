package cn.gov.brinevo.gpcclient

import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import cn.gov.brinevo.gpcclient.privacy.Privacy
import com.example.config.APPConfig
import unnamed.ShareSdkHelper
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.imagepipeline.core.MemoryChunkType

/**
 * The Application: reads the build config, tracks the live activities (oldest first), and starts the
 * third-party SDKs once the user has agreed to the privacy policy.
 */
class GPCClientApp : Application() {
    /** When this process started (ms). */
    val launchTime = System.currentTimeMillis()

    val imHelper = ImHelper()

    private val activities = ArrayList<Activity>()

    override fun onCreate() {
        super.onCreate()
        instance = this
        APPConfig.init(this)
        // The image preview's loader (an image library, no data leaves the app), on its Java code paths.
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
            .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
            .experiment().setNativeCodeDisabled(true)
            .build())
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                activities.add(activity)
            }

            override fun onActivityDestroyed(activity: Activity) {
                activities.remove(activity)
            }

            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
        if (Privacy.hasConfirmedPolicy(this)) {
            initSdks()
        }
    }

    /** The third-party SDKs may only start after the user agreed to the privacy policy. */
    fun initSdks() {
        val share: ShareSdkHelper.Companion = ShareSdkHelper.Companion
        share.init(this)
    }

    /** The activity on top, or null when none is alive. */
    fun topActivity(): Activity? = activities.lastOrNull()

    /** Whether an activity of this type is alive. */
    fun hasActivity(type: Class<*>): Boolean = activities.any { it.javaClass == type }

    fun finishTopActivity() {
        topActivity()?.finish()
    }

    fun finishTrackedActivities() {
        for (activity in ArrayList(activities)) {
            activity.finish()
        }
    }

    fun exitApp() {
        finishTrackedActivities()
    }

    /** IM state of the app's UI. */
    inner class ImHelper {
        /** The user is on the IM pages: the IM notifications shown so far are read. */
        fun onImPageEntered() {
            (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancelAll()
        }
    }

    companion object {
        lateinit var instance: GPCClientApp
            private set
    }
}
