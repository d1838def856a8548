package cn.gov.brinevo.gpcclient.utils

import android.content.Context
import android.content.Intent
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import java.io.File

object OpenFileUtils {
    /** A VIEW intent for the file that other apps may read (through the app's file provider), or null without a file. */
    @JvmStatic
    fun getOpenFileIntent(context: Context, filePath: String?): Intent? {
        val file = File(filePath ?: return null)
        if (!file.exists()) return null
        val uri = FileProvider.getUriForFile(context, context.packageName + ".zcy.app.fileprovider", file)
        val type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase()) ?: "*/*"
        return Intent(Intent.ACTION_VIEW).setDataAndType(uri, type).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
}
