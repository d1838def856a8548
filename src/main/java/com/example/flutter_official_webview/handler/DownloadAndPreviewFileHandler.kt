package com.example.flutter_official_webview.handler

import android.content.Context
import com.example.flutter_official_webview.LocalMethodCallHandler
import com.example.flutter_official_webview.activity.DocumentActivity
import com.example.flutter_official_webview.activity.Type
import io.flutter.plugin.common.MethodChannel

class DownloadAndPreviewFileHandler : LocalMethodCallHandler {

    override fun handle(
        context: Context,
        action: String,
        o: Any?,
        result: MethodChannel.Result?
    ) {
        handleWithPermission(context, o, result) {
            // This block runs only after o was checked to be a Map with a non-empty "path", so the
            // cast holds.
            val map: Map<*, *> = o as Map<*, *>
            val filename = map["filename"]?.toString()
            // The reply goes out before the preview starts. A missing filename shows as "null" in
            // the text.
            result?.success(successResult(0, "下载并预览 $filename 文件"))
            val filePath = map["path"]?.toString()
            val fileExt = map["ext"]?.toString()
            DocumentActivity.launcher.startActivity(
                context = context,
                filePath = filePath,
                fileName = filename,
                fileExt = fileExt,
                fileSaveFlag = true,
                type = Type.PREVIEW
            )
        }
    }


}
