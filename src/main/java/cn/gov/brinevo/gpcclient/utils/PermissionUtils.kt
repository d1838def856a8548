package cn.gov.brinevo.gpcclient.utils

import android.app.Activity
import com.haoge.easyandroid.easy.EasyPermissions

/**
 * Asks for permissions and tells whether all were granted.
 */
object PermissionUtils {
    interface Callback {
        fun onResult(all: Boolean)
    }

    fun requestPermissions(activity: Activity, callback: Callback, vararg permissions: String) {
        EasyPermissions.create(*permissions).callback { all -> callback.onResult(all) }.request(activity)
    }
}
