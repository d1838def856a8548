/*
 * Scans a QR code for a Flutter method call and replies with its text. handle first secures
 * storage permission, asking for it and calling itself again once it is granted. It then shows an
 * explanation dialog pinned to the top of the screen while it requests the camera. With the camera
 * granted, it launches the zxing capture intent with ScanActivity through ActivityResultHelper and
 * turns the parsed result into a reply, while a refusal replies with code -1. PermissionRationale
 * takes over when the camera is permanently denied. The context must be an Activity, and a
 * FragmentActivity for the scan itself.
 */
package com.example.flutter_official_webview.handler

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import com.example.flutter_official_webview.LocalMethodCallHandler
import cn.gov.brinevo.gpcclient.ui.activity.ScanActivity
import com.google.zxing.integration.android.IntentIntegrator
import com.haoge.easyandroid.easy.EasyPermissions
import com.haoge.easyandroid.easy.PermissionAlwaysDenyNotifier
import io.flutter.plugin.common.MethodChannel
import unnamed.ActivityResultHelper

class ScanQRHandler : LocalMethodCallHandler {

    /**
     * Holds the top explanation dialog so that cancelling from the settings prompt closes both
     * dialogs.
     */
    class PermissionRationale(
        private val context: Context,
        private val alertDialog: AlertDialog
    ) : PermissionAlwaysDenyNotifier() {
        override fun onAlwaysDeny(permissions: Array<String>, activity: Activity) {
            val dialog = AlertDialog.Builder(context)
                .setTitle("相机权限使用说明")
                .setMessage("为了使用拍摄、扫一扫等功能，需要申请相机权限。您可以在手机'设置'中开启访问权限\n")
                .setPositiveButton("去设置") { _, _ ->
                    goSetting(activity)
                }
                .setNegativeButton("取消") { _, _ ->
                    cancel(activity)
                    alertDialog.dismiss()
                }
                .create()
            // Touches outside the prompt leave it open.
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
        }
    }

    override fun handle(context: Context, action: String, paramObj: Any?, result: MethodChannel.Result?) {
        // Without storage permission it is asked for first; a refusal replies with code -1.
        if (!checkStoragePermission(context)) {
            EasyPermissions.create(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .callback { granted ->
                    if (granted) handle(context, action, paramObj, result) else result?.success(errorResult(-1, "权限申请失败"))
                }
                .request(context as Activity)
            return
        }
        val builder: AlertDialog.Builder = AlertDialog.Builder(context)
        builder.setTitle("相机权限使用说明")
        builder.setMessage("为了使用拍摄、扫一扫等功能，需要申请相机权限")
        val dialog = builder.create()
        val window = dialog.window
        // 设置AlertDialog在屏幕顶部
        val wl = WindowManager.LayoutParams()
        wl.gravity = Gravity.TOP
        window?.attributes = wl
        dialog.show()
        EasyPermissions.create(Manifest.permission.CAMERA)
                .callback { isAllGranted ->
                    dialog.dismiss()
                    if (isAllGranted) {
                        // Storage is checked again here; if it is now missing, the call ends
                        // without a reply.
                        if (!checkStoragePermission(context)) return@callback
                        // Posting to the main looper runs the launch on the main thread after the
                        // permission callback has returned.
                        val handler = Handler(Looper.getMainLooper())
                        handler.post {
                            val activity = context as FragmentActivity
                            val integrator = IntentIntegrator(activity)
                            integrator.setCaptureActivity(ScanActivity::class.java)
                            // 49374 is the scan request code
                            ActivityResultHelper.launch(activity, integrator.createScanIntent(), 49374) { requestCode, resultCode, data ->
                                val scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
                                // A non-null result with null contents sends no reply; only a null
                                // parse result maps to -3.
                                if (scanResult != null) {
                                    // handle scan result
                                    if (scanResult.contents != null) {
                                        result?.success(successResult(0, scanResult.contents))
                                    }
                                } else {
                                    result?.success(errorResult(-3, "二维码扫描异常"))
                                }
                            }
                            // Called right after the launch, it replaces the default transition
                            // into the scanner with a fade.
                            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                        }
                    } else {
                        result?.success(errorResult(-1, "权限申请失败"))
                    }
                }
                .alwaysDenyNotifier(PermissionRationale(context, dialog))
                .request(context as Activity)
    }
}
