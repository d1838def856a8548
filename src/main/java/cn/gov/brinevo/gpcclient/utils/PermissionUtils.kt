package cn.gov.brinevo.gpcclient.utils

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import com.haoge.easyandroid.easy.EasyPermissions

/**
 * Asks for permissions and tells whether all were granted.
 */
object PermissionUtils {
    interface Callback {
        fun onResult(all: Boolean)
    }

    /** The app may write to shared storage. */
    fun isGranted(activity: Activity): Boolean =
        activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED

    fun requestPermissions(activity: Activity, callback: Callback, vararg permissions: String) {
        EasyPermissions.create(*permissions).callback { all -> callback.onResult(all) }.request(activity)
    }
}
