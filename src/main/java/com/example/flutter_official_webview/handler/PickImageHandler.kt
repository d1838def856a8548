/*
 * Asks EasyPermissions for storage and camera access and replies from the permission callback.
 * When the request reports granted, it calls a.a with the context and answers from the URI that
 * a.a's callback passes back; otherwise it answers code -1. The context must be an Activity, since
 * the request is made on it.
 */
package com.example.flutter_official_webview.handler

import android.Manifest
import android.app.Activity
import android.content.Context
import cn.gov.brinevo.gpcclient.module.bridge.PermissionDeniedCallback
import com.dalnotra.android.photo.a
import com.example.flutter_official_webview.LocalMethodCallHandler
import com.haoge.easyandroid.easy.EasyPermissions
import io.flutter.plugin.common.MethodChannel

/** Picks one image (after the storage and camera permissions), as the page's pickImage does. */
class PickImageHandler : LocalMethodCallHandler {
    override fun handle(context: Context, action: String, o: Any?, result: MethodChannel.Result?) {
        EasyPermissions.create(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
            .callback { granted ->
                if (granted) {
                    // A null uri answers code -2, and a non-null one is returned as the success
                    // data.
                    a.a(context) { uri ->
                        result?.success(if (uri != null) successResult(0, uri) else errorResult(-2, "未选择图片"))
                    }
                } else {
                    result?.success(errorResult(-1, "权限申请失败"))
                }
            }
            .alwaysDenyNotifier(PermissionDeniedCallback())
            .request(context as Activity)
    }
}
