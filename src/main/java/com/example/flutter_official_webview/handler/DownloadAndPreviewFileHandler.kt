/*
 * Handles a request to download and preview a document: after the shared validation and
 * storage-permission step, it replies with code 0 and opens DocumentActivity with the request's
 * path, filename and ext.
 */
package com.example.flutter_official_webview.handler

import android.content.Context
import cn.gov.brinevo.gpcclient.ui.activity.DocumentActivity
import cn.gov.brinevo.gpcclient.ui.activity.Type
import com.example.flutter_official_webview.LocalMethodCallHandler
import io.flutter.plugin.common.MethodChannel

class DownloadAndPreviewFileHandler : LocalMethodCallHandler {

    override fun handle(
        context: Context,
        action: String,
        o: Any?,
        result: MethodChannel.Result?
    ) {
        handleWithPermission(context, o, result) {
            val map: Map<*, *> = o as Map<*, *>
            val filename = map["filename"]?.toString()
            // The reply is sent before DocumentActivity starts, so it reports that a preview was
            // requested, not how it turned out.
            result?.success(successResult(0, "下载并预览 $filename 文件"))
            val filePath = map["path"]?.toString()
            val fileExt = map["ext"]?.toString()
            DocumentActivity.start(
                context = context,
                downloadPath = filePath,
                fileName = filename,
                fileType = fileExt,
                previewFile = true,
                operationType = Type.BOTH
            )
        }
    }


}
