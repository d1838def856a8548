/*
 * Lets JavaScript in a DWebView call native Android features through dsbridge: each
 * @JavascriptInterface method takes a param from the page, usually required to be a JSONObject,
 * does its work and, in most cases, answers once through the CompletionHandler. Replies go through
 * onSuccess or onFailed, which wrap them as a JSONObject holding code plus data, or code plus msg.
 * The codes written here are 0 or 1 for success, -1 for denied permission, -2 for a missing file,
 * -3 for an operation error and -4 for bad parameters. File methods share checkPermissionAndParam,
 * which checks the path and requests storage permission before running an action, and
 * pictureInterceptor, which sends image extensions to the picture previewer. State is read and
 * written through Settings with webView.context, which several methods cast to Activity or
 * FragmentActivity.
 */
package cn.gov.brinevo.gpcclient.module.bridge

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.annotation.Keep
import androidx.fragment.app.FragmentActivity
import android.text.TextUtils
import android.util.Log
import android.webkit.JavascriptInterface
import android.widget.Toast

import cn.gov.brinevo.gpcclient.GPCClientApp
import cn.gov.brinevo.gpcclient.data.domain.response.ImageInfo
import cn.gov.brinevo.gpcclient.ui.activity.DocumentActivity
import cn.gov.brinevo.gpcclient.ui.activity.H5Activity
import cn.gov.brinevo.gpcclient.ui.activity.PreviewActivity
import cn.gov.brinevo.gpcclient.ui.activity.Type
import cn.gov.brinevo.gpcclient.utils.ClipboardUtils

import com.google.gson.Gson
import com.google.zxing.integration.android.IntentIntegrator
import com.google.zxing.integration.android.IntentResult
import com.haoge.easyandroid.easy.EasyPermissions
import com.haoge.easyandroid.easy.PermissionAlwaysDenyNotifier
import com.mob.MobSDK
import com.mob.PrivacyPolicy

import org.json.JSONException
import org.json.JSONObject

import unnamed.ActivityResultHelper
import unnamed.DeviceInfo
import unnamed.DownloadTask
import unnamed.ErrorCallback
import unnamed.FileManager
import unnamed.ImageFileUtils
import unnamed.LoginReporter
import unnamed.NetworkUtils
import unnamed.Settings
import unnamed.ShareSdkHelper

import wendu.dsbridge.CompletionHandler
import wendu.dsbridge.DWebView

/**
 * 文件描述: WebView与原生间桥接
 */
open class ZcyJSBridge(private val webView: DWebView) {

    // DeviceInfo's and ShareSdkHelper's static Companion fields are hidden in Kotlin by their nested class of that name.
    private val device = DeviceInfo.Companion(null)

    /**
     * Copies text to the clipboard under the given label; missing keys fall back to optString's
     * default, and the reply echoes the copied text in its message.
     */
    @JavascriptInterface
    @Keep
    fun copy(param: Any, completionHandler: CompletionHandler<Any>) {
        val json = paramValidator(param, completionHandler) ?: return
        val label = json.optString("label")
        val text = json.optString("text")
        val context = webView.context
        ClipboardUtils.copy(context, label, text)
        onSuccess(completionHandler, 0, "复制${text}成功")
    }

    @JavascriptInterface
    @Keep
    fun downloadAndPreviewFile(param: Any, completionHandler: CompletionHandler<Any>) {
        // The reply is sent before DocumentActivity starts, so the page hears of success before
        // any download happens; the cast below holds because checkPermissionAndParam runs this
        // block only after param passed its JSONObject check.
        checkPermissionAndParam(param, completionHandler) {
            val filename = (param as JSONObject).optString("filename")
            onSuccess(completionHandler, 0, "下载并预览 $filename 文件")
            val context = webView.context
            DocumentActivity.LAUNCHER.start(context, param.optString("path"), filename, param.optString("ext"), true, Type.BOTH)
        }
    }

    @JavascriptInterface
    @Keep
    fun downloadFile(param: Any, completionHandler: CompletionHandler<Any>) {
        // Image extensions are previewed instead of downloaded; pictureInterceptor has already
        // replied in that case, so returning here keeps the page from getting a second answer.
        if (pictureInterceptor(param, completionHandler)) return
        checkPermissionAndParam(param, completionHandler) {
            val filename = (param as JSONObject).optString("filename")
            // Only onError and onComplete reply; onStart and onProgress are left empty, so the
            // page gets one answer when the download ends.
            FileManager.download(webView.context, param.optString("path"), filename, param.optString("ext"), object : DownloadTask.Callback {

                override fun onStart() {}

                override fun onError(msg: String) = onFailed(completionHandler, -3, "$filename 文件下载失败, $msg")

                override fun onComplete(path: String) = onSuccess(completionHandler, 0, " $filename 文件下载完成")

                override fun onProgress(progress: Float) {}
            })
        }
    }

    @JavascriptInterface
    @Keep
    fun exitApp(param: Any, completionHandler: CompletionHandler<Any>) {
        // No reply is sent through completionHandler; exiting the app is the only effect.
        GPCClientApp.instance.exitApp()
    }

    @JavascriptInterface
    @Keep
    fun finishTopActivity(param: Any, completionHandler: CompletionHandler<Any>) {
        // The parsed object is unused; the call only turns away a non-JSON param with -4.
        paramValidator(param, completionHandler) ?: return
        GPCClientApp.instance.finishTopActivity()
        onSuccess(completionHandler, 0, "finish success")
    }

    @JavascriptInterface
    @Keep
    fun getDeviceInfo(param: Any, completionHandler: CompletionHandler<Any>) {
        // Builds one JSONObject from the device values; because safelyPut catches put failures, a
        // value that cannot be stored drops just its own key.
        val result = JSONObject()
        val context = webView.context
        result.safelyPut("mc", "1")
        result.safelyPut("platform", "Android")
        result.safelyPut("systemName", "Android")
        result.safelyPut("version", device.getOsVersion())
        result.safelyPut("appVersion", device.getAppVersionName(context))
        result.safelyPut("deviceId", device.getDeviceId(context))
        // Width and height are joined with an asterisk, for example 1080 and 2340 give
        // "1080*2340".
        result.safelyPut("screenPixel", "${device.getScreenWidth(context)}*${device.getScreenHeight(context)}")
        result.safelyPut("density", device.getDensity(context))
        result.safelyPut("manufacturer", device.getManufacturer())
        result.safelyPut("phoneType", device.getProduct())
        result.safelyPut("brand", device.getBrand())
        result.safelyPut("model", device.getModel())
        result.safelyPut("board", device.getBoard())
        result.safelyPut("fingerprint", device.getFingerprint())
        result.safelyPut("hardware", device.getHardware())
        result.safelyPut("host", device.getHost())
        result.safelyPut("sdk", device.getSdkInt())

        onSuccess(completionHandler, 0, result)
    }

    @JavascriptInterface
    @Keep
    fun getLoginInfo(param: Any, completionHandler: CompletionHandler<Any>) {
        onSuccess(completionHandler, 0, Settings.loginInfo(webView.context))
    }

    @JavascriptInterface
    @Keep
    fun getMobTecPrivacyPolicy(param: Any, completionHandler: CompletionHandler<Any>) {
        val json = paramValidator(param, completionHandler) ?: return
        // "txt" maps to type 2; any other value, including a missing key, maps to 1 before it is
        // passed to MobSDK.getPrivacyPolicyAsync.
        val type = when (json.optString("type")) {
            "txt" -> 2
            else -> 1
        }
        MobSDK.getPrivacyPolicyAsync(type, object : PrivacyPolicy.OnPolicyListener {
            // Success here uses code 1, and a null policy gives null data, which leaves the data
            // key out of the reply.
            override fun onComplete(policy: PrivacyPolicy?) = onSuccess(completionHandler, 1, policy?.content)
            override fun onFailure(throwable: Throwable?) = onFailed(completionHandler, -3, "error: ${throwable?.message}")
        })
    }

    @JavascriptInterface
    @Keep
    fun getNativeData(param: Any, completionHandler: CompletionHandler<Any>) {
        // The stored string is returned as data even when nothing is stored under the key.
        if (param is JSONObject) {
            val key = param.optString("key")
            val value = Settings.getString(webView.context, key)
            onSuccess(completionHandler, 0, value)
        } else onFailed(completionHandler, -4, "param format must be JSONObject")
    }

    @JavascriptInterface
    @Keep
    fun getNetInfo(param: Any, completionHandler: CompletionHandler<Any>) {
        onSuccess(completionHandler, 0, JSONObject(NetworkUtils.getNetworkDetails(webView.context)))
    }

    @JavascriptInterface
    @Keep
    fun isInApp(param: Any, completionHandler: CompletionHandler<Any>) {
        // The answer is the string "true", not a JSON boolean.
        onSuccess(completionHandler, 0, "true")
    }

    @JavascriptInterface
    @Keep
    fun login(param: Any, completionHandler: CompletionHandler<Any>) {
        if (param is JSONObject) {
            // Int.MIN_VALUE is the fallback, so a status that is absent or not a number is
            // rejected with -4 instead of being read as logged out.
            val status = param.optInt("status", Int.MIN_VALUE)
            if (status == Int.MIN_VALUE) {
                onFailed(completionHandler, -4, "status is empty.")
                return
            }
            val context = webView.context
            // A status of zero or above saves the session; any negative status takes the logout
            // branch below.
            if (status >= 0) {
                Settings.saveUserInfo(context, param)
                Settings.saveStatus(context, status)
                // The operator id is saved only when it reads as a nonzero long, and it is stored
                // as its string form.
                if (param.optLong("operatorId") != 0L) {
                    Settings.saveOperatorId(context, param.optString("operatorId"))
                }
                Settings.saveUserId(context, param.optLong("userId"))
                Settings.saveTokenType(context, param.optString("tokenType"))
                Settings.saveAccessToken(context, param.optString("accessToken"))
                // The login is reported only if Settings.isLogin agrees after the values above are
                // saved.
                if (Settings.isLogin(context)) {
                    LoginReporter().report(Settings.getUserId(context), device.getDeviceId(context), Settings.getAccessToken(context), device.getAppVersionName(context), Build.VERSION.RELEASE)
                }
                onSuccess(completionHandler, 0, "用户已登录")
            }
            else {
                // Logout reports with the device id alone, then clears the token, operator id and
                // user info.
                Settings.saveUserInfo(context, null as JSONObject?)
                LoginReporter().report(device.getDeviceId(context))
                Settings.clearAccessToken(context)
                Settings.clearOperatorId(context)
                Settings.clearUserInfo(context)
                onSuccess(completionHandler, 0, "用户已登出")
            }
        }
        else onFailed(completionHandler, -4, "param format must be JSONObject")
    }

    @JavascriptInterface
    @Keep
    fun openBrowser(param: Any, completionHandler: CompletionHandler<Any>) {
        if (param is JSONObject) {
            val url = param.optString("url")
            // An empty url is rejected with -4 before Uri.parse and an ACTION_VIEW intent hand it
            // to an external app.
            if (TextUtils.isEmpty(url)) {
                onFailed(completionHandler, -4, "url cannot be empty.")
                return
            }
            webView.context?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            onSuccess(completionHandler, 0, "正在打开$url")
        }
        else onFailed(completionHandler, -4, "param format must be JSONObject")
    }

    @JavascriptInterface
    @Keep
    fun openH5Page(param: Any, completionHandler: CompletionHandler<Any>) {
        if (param is JSONObject) {
            onSuccess(completionHandler, 0, "正在打开${param.optString("title")}")
            // The title is used both in the reply text and as the page title; the url is passed on
            // without a check.
            H5Activity.launcher.startActivity(webView.context, param.optString("url"), param.optString("title"))
        }
        else onFailed(completionHandler, -4, "param format must be JSONObject")
    }

    @JavascriptInterface
    @Keep
    fun pickImage(msg: Any, completionHandler: CompletionHandler<Any>) {
        // Requests storage and camera permission together. When both are granted, a
        // PickImageCallback bound to completionHandler is passed to
        // com.dalnotra.android.photo.a.a; a denial replies -1; PermissionDeniedCallback handles
        // permissions that are always denied. webView.context must be an Activity for request to
        // work.
        EasyPermissions.create(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .callback { granted ->
                    if (granted) com.dalnotra.android.photo.a.a(webView.context, PickImageCallback(completionHandler))
                    else onFailed(completionHandler, -1, "权限申请失败")
                }
                .alwaysDenyNotifier(PermissionDeniedCallback())
                .request(webView.context as Activity)
    }

    @JavascriptInterface
    @Keep
    fun previewFile(param: Any, completionHandler: CompletionHandler<Any>) {
        checkPermissionAndParam(param, completionHandler) {
            // Unlike downloadFile, the image check runs inside the block, so an image is previewed
            // only after the path is checked and permission is granted.
            if (pictureInterceptor(param, completionHandler)) return@checkPermissionAndParam
            val json = param as JSONObject
            val path = json.optString("path")
            val filename = json.optString("filename")
            // Existence is checked from path and ext; a missing file is reported with -2 and no
            // activity starts.
            if (FileManager.isFileExists(path, json.optString("ext"))) {
                onSuccess(completionHandler, 0, "预览 $filename 文件")
                val context = webView.context
                DocumentActivity.LAUNCHER.start(context, json.optString("path"), filename, json.optString("ext"), true, Type.PREVIEW)
            }
            else onFailed(completionHandler, -2, "$filename" + "不存在")
        }
    }

    @JavascriptInterface
    @Keep
    @Throws(JSONException::class)
    fun previewPicture(param: Any, completionHandler: CompletionHandler<Any>) {
        if (param is JSONObject) {
            // Takes the entry of urls at index, where index defaults to 0; a missing array or an
            // index out of range gives null.
            val item: Any? = param.optJSONArray("urls")?.opt(param.optInt("index"))
            // An object entry gives its name, a missing entry gives null (shown as "null" in the
            // reply), and any other entry, such as a plain string, gives "unknown".
            val filename: String? = when (item) {
                null -> null
                is JSONObject -> item.optString("name")
                else -> "unknown"
            }
            onSuccess(completionHandler, 0, "正在预览 $filename")
            // The whole param is passed on as a JSON string; pictureInterceptor builds the same
            // urls and index shape through Gson.
            PreviewActivity.launcher.startActivity(webView.context, param.toString())
        }
        else onFailed(completionHandler, -4, "param format must be JSONObject")
    }

    @JavascriptInterface
    @Keep
    fun queryFilesStatus(param: Any, completionHandler: CompletionHandler<Any>) {
        if (param is JSONObject) {
            val files = param.optString("files")
            // The comma-separated names are only logged under the tag "File"; the reply says the
            // interface is not implemented yet.
            files?.split(",")?.forEach { Log.i("File", it) }
            onSuccess(completionHandler, 0, "接口暂时未实现。")
        }
        else onFailed(completionHandler, -4, "param format must be JSONObject")
    }

    @JavascriptInterface
    @Keep
    fun removeNativeData(param: Any, completionHandler: CompletionHandler<Any>) {
        if (param is JSONObject) {
            val key = param.optString("key")
            // Removal is done by storing null; the value is then read back, so the reply shows
            // what remains under the key.
            Settings.putString(webView.context, key, null)
            val value = Settings.getString(webView.context, key)
            onSuccess(completionHandler, 0, value)
        } else onFailed(completionHandler, -4, "param format must be JSONObject")
    }

    @JavascriptInterface
    @Keep
    fun scanQR(param: Any, completionHandler: CompletionHandler<Any>) {
        // Posted to the main looper because dsbridge calls these methods off the UI thread, and
        // starting an activity and showing a Toast belong on the main thread.
        Handler(Looper.getMainLooper()).post {
            val activity = webView.context as FragmentActivity
            val intent = IntentIntegrator(activity).createScanIntent()
            // ActivityResultHelper hands the scan result to this lambda; parseActivityResult
            // returns null when it does not recognise the result, and that is reported as -3.
            ActivityResultHelper.launch(activity, intent, 0xc0de) { requestCode, resultCode, data ->
                val result: IntentResult? = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
                if (result != null) {
                    // A cancelled scan has null contents: the Toast shows "Cancelled" and the
                    // reply is still a success, with null data.
                    Toast.makeText(activity, result.contents ?: "Cancelled", Toast.LENGTH_SHORT).show()
                    onSuccess(completionHandler, 0, result.contents)
                } else {
                    onFailed(completionHandler, -3, "二维码扫描异常")
                }
            }
        }
    }

    @JavascriptInterface
    @Keep
    fun setNativeData(param: Any, completionHandler: CompletionHandler<Any>) {
        if (param is JSONObject) {
            val key = param.optString("key")
            // The stored value is echoed back as data.
            val value = param.optString("value")
            Settings.putString(webView.context, key, value)
            onSuccess(completionHandler, 0, value)
        }
        else onFailed(completionHandler, -4, "param format must be JSONObject")
    }

    @JavascriptInterface
    @Keep
    fun setOperatorId(param: Any, completionHandler: CompletionHandler<Any>) {
        val json = paramValidator(param, completionHandler) ?: return
        val operatorId = json.optString("operatorId")
        Settings.saveOperatorId(webView.context, operatorId)
        // Replies with code 1 and the saved operator id.
        onSuccess(completionHandler, 1, operatorId)
    }

    @JavascriptInterface
    @Keep
    fun share(param: Any, completionHandler: CompletionHandler<Any>) {
        val json = paramValidator(param, completionHandler) ?: return
        // ShareSdkHelper reports every outcome through onError; a code of zero or above counts as
        // success and is passed through unchanged, and a negative code counts as failure.
        ShareSdkHelper.Companion(null).share(json, object : ErrorCallback {
            override fun onError(code: Int, msg: String) {
                val success = code >= 0

                if (success) {
                    onSuccess(completionHandler, code, msg)
                } else if (!success) {
                    onFailed(completionHandler, code, msg)
                }
            }
        })
    }

    @JavascriptInterface
    @Keep
    fun uploadFile(param: Any, completionHandler: CompletionHandler<Any>) {
        // Replies with success and the text saying the interface is not implemented yet; nothing
        // is uploaded.
        onSuccess(completionHandler, 0, "接口暂时未实现。")
    }

    /**
     * Rejects with -4 a param that is not a JSONObject or has an empty path, then requests storage
     * permission. The success action runs only when permission is granted; a denial replies -1.
     */
    private fun checkPermissionAndParam(msg: Any, completionHandler: CompletionHandler<Any>, success: (() -> Unit)?) {
        val error: String? = when {
            msg !is JSONObject -> "param format must be JSONObject"
            TextUtils.isEmpty(msg.optString("path")) -> "filepath is empty."
            else -> null
        }
        when {
            error != null -> onFailed(completionHandler, -4, error)
            else -> EasyPermissions.create(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .callback { granted ->
                        if (granted) success?.invoke() else onFailed(completionHandler, -1, "权限申请失败")
                    }
                    .alwaysDenyNotifier(
                            object : PermissionAlwaysDenyNotifier() {
                                // For permissions that are always denied, shows a dialog listing
                                // them; confirm calls goSetting and cancel calls cancel, both with
                                // the activity the notifier supplies.
                                override fun onAlwaysDeny(permissionsLacked: Array<String>, activity: Activity) {
                                    AlertDialog.Builder(webView.context)
                                            .setTitle("权限申请提醒")
                                            .setMessage("以下部分权限已被默认拒绝，请前往设置页将其打开:\n\n" + permissionsLacked.joinToString("\n"))
                                            .setPositiveButton("确定") { _, _ -> goSetting(activity) }
                                            .setNegativeButton("取消") { _, _ -> cancel(activity) }
                                            .show()
                                }
                            }
                    )
                    .request(webView.context as Activity)
        }
    }

    /**
     * Returns true after replying and opening PreviewActivity when ext is an image extension. It
     * builds a one-entry ImageInfo with index 0 from path and filename. Returns false without
     * replying otherwise, including for a param that is not a JSONObject.
     */
    private fun pictureInterceptor(msg: Any, completionHandler: CompletionHandler<Any>) : Boolean {
        if (msg is JSONObject) {
            val ext = msg.optString("ext")
            val path = msg.optString("path")
            val filename = msg.optString("filename")
            if (ImageFileUtils.isImageExtension(ext)) {
                val imageInfo = ImageInfo()
                imageInfo.index = 0
                val info = ImageInfo.Info()
                imageInfo.urls = arrayListOf(info)
                info.name = filename
                info.url = path
                onSuccess(completionHandler, 0, "正在预览 $filename")
                PreviewActivity.launcher.startActivity(webView.context, Gson().toJson(imageInfo))
                return true
            }
        }
        return false
    }

    /**
     * A null result means the -4 reply was already sent, so callers must return at once.
     */
    private fun paramValidator(msg: Any?, completionHandler: CompletionHandler<Any>): JSONObject? {
        return when(msg) {
            is JSONObject -> msg
            else -> {
                onFailed(completionHandler, -4, "param format must be JSONObject")
                null
            }
        }
    }

    private fun onSuccess(completionHandler: CompletionHandler<Any>, code: Int, data: Any?) {
        completionHandler.complete(createSuccessResponse(code, data))
    }

    private fun onFailed(completionHandler: CompletionHandler<Any>, code: Int, msg: String) {
        completionHandler.complete(createFailedResponse(code, msg))
    }

    /**
     * For example, code 0 with data "x" gives {"code":0,"data":"x"}; null data leaves only
     * {"code":0}, because JSONObject.put with null removes the key.
     */
    private fun createSuccessResponse(code: Int, data: Any?): Any {
        return JSONObject().apply {
            safelyPut("code", code)
            safelyPut("data", data)
        }
    }

    private fun createFailedResponse(code: Int, msg: String): Any {
        return JSONObject().apply {
            safelyPut("code", code)
            safelyPut("msg", msg)
        }
    }

    /**
     * put throws JSONException for values such as NaN or infinite doubles; the exception is
     * printed and the key is left out, so building a reply never fails.
     */
    private fun JSONObject.safelyPut(key: String, data: Any?) {
        try { this.put(key, data) } catch (ex: Exception) { ex.printStackTrace() }
    }

    /**
     * Only a String is parsed; any other type, or text that is not valid JSON, gives null.
     */
    private fun parseJSONObject(data: Any): JSONObject? {
        return if (data is String) data.toJSONObject() else null
    }

    private fun String.toJSONObject(): JSONObject? {
        return try { JSONObject(this) } catch (ex: Exception) {
            ex.printStackTrace()
            null
        }
    }
}
