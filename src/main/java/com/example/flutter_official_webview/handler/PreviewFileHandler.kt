/*
 * Answers a Flutter method call that previews a file described by the "path", "filename" and "ext"
 * entries of a map argument, with missing entries read as empty strings. handle runs its work
 * through handleWithPermission. Inside that block, handlePreview takes image extensions and opens
 * them in PreviewActivity as a one-entry ImageInfo in JSON form. Only when handlePreview declines
 * does handle fall back to DocumentActivity, and only if FileManager reports the file as present.
 */
package com.example.flutter_official_webview.handler

import android.content.Context
import com.example.flutter_official_webview.LocalMethodCallHandler
import cn.gov.brinevo.gpcclient.data.domain.response.ImageInfo
import cn.gov.brinevo.gpcclient.ui.activity.DocumentActivity
import cn.gov.brinevo.gpcclient.ui.activity.PreviewActivity
import cn.gov.brinevo.gpcclient.ui.activity.Type
import com.google.gson.Gson
import io.flutter.plugin.common.MethodChannel
import unnamed.FileManager
import unnamed.ImageFileUtils

class PreviewFileHandler : LocalMethodCallHandler {

    /**
     * Returns true for every image extension, even when the storage check fails and nothing opens,
     * so handle never tries the document path for images.
     */
    private fun handlePreview(context: Context, paramObj: Any?, result: MethodChannel.Result?): Boolean {
        if (paramObj is Map<*, *>) {
            val ext = paramObj["ext"]?.toString() ?: ""
            val url = paramObj["path"]?.toString() ?: ""
            val filename = paramObj["filename"]?.toString() ?: ""
            if (ImageFileUtils.isImageExtension(ext)) {
                // Index 0 points the viewer at the only entry in urls.
                val imageInfo = ImageInfo().apply {
                    index = 0
                    urls = arrayListOf(ImageInfo.Info().apply {
                        name = filename
                        this.url = url
                    })
                }
                result?.success(successResult(0, "正在预览 $filename"))
                if (checkStoragePermission(context)) {
                    PreviewActivity.launcher.startActivity(context, Gson().toJson(imageInfo))
                }
                return true
            }
        }
        return false
    }

    override fun handle(context: Context, action: String, paramObj: Any?, result: MethodChannel.Result?) {
        handleWithPermission(context, paramObj, result) {
            // The cast throws when the argument is not a map, whereas handlePreview alone would
            // just return false.
            paramObj as Map<*, *>
            if (!handlePreview(context, paramObj, result)) {
                val url = paramObj["path"]?.toString() ?: ""
                val filename = paramObj["filename"]?.toString() ?: ""
                val ext = paramObj["ext"]?.toString() ?: ""
                if (FileManager.isFileExists(url, ext)) {
                    result?.success(successResult(0, "预览 $filename 文件"))
                    DocumentActivity.start(context, url, filename, ext, true, Type.PREVIEW)
                } else {
                    // Code -2 marks a file FileManager cannot find; it is still delivered through
                    // success.
                    result?.success(errorResult(-2, "${filename}不存在"))
                }
            }
        }
    }
}
