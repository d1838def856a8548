/*
 * Declares the contract for native handlers called over a Flutter MethodChannel, along with shared
 * default helpers. handleWithPermission checks that the argument is a Map with a non-empty path.
 * It then runs the caller's callback once storage permission is held or granted, and otherwise
 * replies with an error. Replies go through result.success as maps built by successResult or
 * errorResult, so failures reach the Dart side as ordinary results carrying a negative code.
 */
package com.example.flutter_official_webview

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.text.TextUtils
import cn.gov.brinevo.gpcclient.utils.PermissionUtils
import com.haoge.easyandroid.easy.EasyPermissions
import com.haoge.easyandroid.easy.PermissionAlwaysDenyNotifier
import io.flutter.plugin.common.MethodChannel

interface LocalMethodCallHandler {

    /**
     * 处理方法回调
     */
    fun handle(context: Context, action: String, o: Any?, result: MethodChannel.Result?)


    fun handleWithPermission(
        context: Context,
        o: Any?,
        result: MethodChannel.Result?,
        callback: (() -> Unit)?
    ) {
        // code starts at -4 and is set to null only when validation passes, so a non-null code
        // paired with msg means the input was rejected.
        var code: Int? = -4
        var msg: String? = null
        when {

            o !is Map<*, *> -> {
                msg = "param format must be Map"
            }

            // TextUtils.isEmpty counts null as empty, so a missing path key and {"path": ""} both
            // reply {code=-4, msg=filepath is empty.}.
            TextUtils.isEmpty(o["path"]?.toString()) -> {
                msg = "filepath is empty."
            }

            else -> {
                code = null
            }
        }
        if (null != code && null != msg) {
            result?.success(errorResult(code, msg))
            return
        }
        // With permission already held, the callback runs right away; otherwise it runs later only
        // if the request succeeds, and a denial replies with code -1.
        if (checkStoragePermission(context)) {
            callback?.invoke()
            return
        }
        EasyPermissions
            .create(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .callback {
                if (it) {
                    callback?.invoke()
                } else {
                    result?.success(errorResult(-1, "权限申请失败"))
                }
            }.alwaysDenyNotifier(object : PermissionAlwaysDenyNotifier() {
                override fun onAlwaysDeny(permissions: Array<String>, activity: Activity) {
                    val dialog = AlertDialog.Builder(context)
                        .setTitle("权限申请提醒")
                        .setMessage("以下部分权限已被默认拒绝，请前往设置页将其打开:\n\n" + permissions.joinToString("\n"))
                        .setPositiveButton("确定") { _, _ -> goSetting(activity) }
                        .setNegativeButton("取消") { _, _ -> cancel(activity) }
                    dialog.show()
                }
            }).request(context as Activity)
    }

    /**
     * 检查权限
     */
    fun checkStoragePermission(context: Context): Boolean = PermissionUtils.isGranted(context as Activity)

    /**
     * 参数转换
     */
    fun parseMap(o: Any?, result: MethodChannel.Result?): Map<*, *>? {
        if (o is Map<*, *>) {
            return o
        }
        // Replies with the same -4 error as handleWithPermission and returns null, so a caller
        // must stop when null comes back.
        result?.success(errorResult(-4, "param format must be Map"))
        return null
    }

    fun successResult(code: Int, data: Any): Any {
        // LinkedHashMap keeps code as the first key in the reply.
        val r: MutableMap<String, Any> = LinkedHashMap()
        r["code"] = code
        r["data"] = data
        return r
    }

    fun errorResult(code: Int, data: String): Any {
        val r: MutableMap<String, Any> = LinkedHashMap()
        r["code"] = code
        r["msg"] = data
        return r
    }

}
