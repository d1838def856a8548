/*
 * Handles the case where the camera permission is always denied by showing a dialog that offers
 * settings or cancel. It keeps the explanation dialog so that cancelling can also close it.
 */
package com.brinevo.mobile.flutter_scan_code

import android.app.Activity
import android.app.AlertDialog

import com.haoge.easyandroid.easy.PermissionAlwaysDenyNotifier

/**
 * 权限申请回调
 */
class PermissionCallback(private val requestDialog: AlertDialog) : PermissionAlwaysDenyNotifier() {



  override fun onAlwaysDeny(
    permissions: Array<String>,
    activity: Activity
  ) {
    // The dialog is built on the activity EasyPermissions passes in, not on the plugin's field.
    val mAlertDialog = AlertDialog.Builder(activity)
      .setTitle("相机权限申请")
      .setMessage("为了使用拍摄、扫一扫等功能，需要申请相机权限，请在设置中开启【相机】")
      .setPositiveButton("去设置") { dialog, which ->
        goSetting(activity)
      }
      .setNegativeButton("取消") { dialog, which ->
        cancel(activity)
        // Only the cancel path dismisses the explanation dialog here.
        requestDialog.dismiss()
      }
      .create()
    // A tap outside won't close it, so one of the two buttons must be chosen.
    mAlertDialog.setCanceledOnTouchOutside(false)
    mAlertDialog.show()
  }
}
