package cn.gov.brinevo.gpcclient.utils

import android.app.Activity

object ActivityUtils {
    /** The activity is still on its way, not finishing or destroyed. */
    @JvmStatic
    fun isActivityAlive(activity: Activity?): Boolean =
        activity != null && !activity.isFinishing && !activity.isDestroyed
}
