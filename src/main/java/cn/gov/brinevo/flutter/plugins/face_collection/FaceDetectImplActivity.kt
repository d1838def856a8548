/*
 * Writes face data as UTF-8 text to a new, randomly named file in the cache's face folder on a
 * background thread. Then, on the UI thread, it finishes the activity with RESULT_OK and puts the
 * file path in the FACE_IMAGE extra, which the plugin reads and then deletes.
 */
package cn.gov.brinevo.flutter.plugins.face_collection

import android.app.Activity
import android.content.Intent

import java.io.File
import java.io.FileOutputStream
import java.io.PrintWriter
import java.util.UUID

import kotlin.concurrent.thread

/**
 * 保存人脸数据.
 */
fun Activity.saveFaceImageToCache(data: String) {
    thread {
        val faceDir = File("${cacheDir.path}/face")
        val faceFile = File(faceDir, UUID.randomUUID().toString())
        faceDir.mkdirs()
        if (!faceFile.exists()) {
            faceFile.createNewFile()
        }
        val outputStream = FileOutputStream(faceFile)
        PrintWriter(outputStream.bufferedWriter(Charsets.UTF_8)).use {
            it.print(data)
        }
        runOnUiThread {
            val intent = Intent()
            intent.putExtra("FACE_IMAGE", faceFile.path)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }
}
