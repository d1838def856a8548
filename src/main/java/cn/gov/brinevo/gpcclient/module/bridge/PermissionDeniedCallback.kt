/*
 * When any permission stays refused for good, this shows a dialog naming the refused permissions.
 * Its confirm button hands over to the base class's goSetting, and its cancel button hands over to
 * the base class's cancel.
 */
package cn.gov.brinevo.gpcclient.module.bridge

import android.app.Activity
import android.app.AlertDialog
import com.haoge.easyandroid.easy.PermissionAlwaysDenyNotifier

/** Permissions refused for good: offers the app's settings page. */
class PermissionDeniedCallback : PermissionAlwaysDenyNotifier() {
    override fun onAlwaysDeny(permissions: Array<String>, activity: Activity) {
        // The message puts each refused permission on its own line, after a blank line.
        AlertDialog.Builder(activity)
            .setTitle("权限申请提醒")
            .setMessage("以下部分权限已被默认拒绝，请前往设置页将其打开:\n\n" + permissions.joinToString("\n"))
            .setPositiveButton("确定") { _, _ -> goSetting(activity) }
            .setNegativeButton("取消") { _, _ -> cancel(activity) }
            .show()
    }
}
