package unnamed

import android.content.Context
import java.io.File
import java.util.Collections

/**
 * Downloads that the web pages ask for, by their source path: a source is "there" while its download runs
 * (prepareFile until saveToDownloads or deleteFile), so a second request does not start another one.
 */
object FileUtils {
    private val pending = Collections.synchronizedSet(HashSet<String>())

    fun exists(path: String): Boolean = pending.contains(path)

    fun prepareFile(path: String) {
        pending.add(path)
    }

    fun deleteFile(path: String) {
        pending.remove(path)
    }

    /** The download of path is done: its file is kept in the Downloads folder (copied there when elsewhere). */
    fun saveToDownloads(context: Context, path: String, localPath: String?) {
        pending.remove(path)
        val file = File(localPath ?: return)
        val target = File(ImageFileUtils.getDownloadDirectory(null), file.name)
        if (file.exists() && file.absoluteFile != target.absoluteFile) {
            file.copyTo(target, overwrite = true)
        }
    }

    /** Deletes everything inside dir; the folder itself too when deleteSelf is set. */
    @JvmStatic
    fun clearDir(dir: String, deleteSelf: Boolean) {
        val folder = File(dir)
        folder.listFiles()?.forEach { if (it.isDirectory) clearDir(it.path, true) else it.delete() }
        if (deleteSelf) {
            folder.delete()
        }
    }
}
