/*
 * Downloads a file for a Flutter caller once the path is validated and storage permission is held,
 * then copies the downloaded file into the public downloads. If a file already exists at path, the
 * handler replies with code 0 and starts no download. Otherwise FileManager.download reports
 * through a callback that replies at start or, if start never fired, at completion. On error the
 * callback deletes the prepared file and replies with code -3.
 */
package com.example.flutter_official_webview.handler

import android.content.Context
import com.example.flutter_official_webview.LocalMethodCallHandler
import io.flutter.plugin.common.MethodChannel
import unnamed.DownloadTask
import unnamed.FileManager
import unnamed.FileUtils

class DownloadFileHandler : LocalMethodCallHandler {

    override fun handle(
        context: Context,
        action: String,
        o: Any?,
        result: MethodChannel.Result?
    ) {
        handleWithPermission(context, o, result) {
            val map = o as Map<*, *>
            val filePath = map["path"]?.toString() ?: ""
            val filename = map["filename"]?.toString()
            val fileExt = map["ext"]?.toString() ?: ""
            if (!checkStoragePermission(context)) {
                return@handleWithPermission
            }
            if (FileUtils.exists(filePath)) {
                result?.success(successResult(0, " $filename 文件正在下载中"))
                return@handleWithPermission
            }
            FileUtils.prepareFile(filePath)
            FileManager.download(context, filePath, filename, fileExt, object : DownloadTask.Callback {

                // replied is set by onStart and read by onComplete; @Volatile makes that write
                // visible across threads, and the flag stops a second success reply when onStart
                // has already answered.
                @Volatile
                private var replied = false

                override fun onStart() {
                    replied = true
                    result?.success(successResult(0, " $filename 文件下载中"))
                }

                override fun onProgress(progress: Float) {
                }

                override fun onComplete(localPath: String?) {
                    FileUtils.saveToDownloads(context, filePath, localPath)
                    if (!replied) result?.success(successResult(0, " $filename 文件下载完成"))
                }

                override fun onError(error: String?) {
                    FileUtils.deleteFile(filePath)
                    result?.success(errorResult(-3, "$filename 文件下载失败, $error"))
                }
            })
        }

    }


}
