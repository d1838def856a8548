package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Downloaded files: each URL is kept in the Downloads folder under a name made from the URL and the file type.
 */
public final class FileManager {

    private FileManager() {
    }

    /** Where the file of this URL and type is kept. */
    public static String getFilepath(String url, String fileType) {
        return ImageFileUtils.getDownloadPath(null, md5(url) + (TextUtils.isEmpty(fileType) ? "" : "." + fileType));
    }

    public static boolean isFileExists(String url, String fileType) {
        return ImageFileUtils.pathExists(getFilepath(url, fileType));
    }

    /** Downloads the URL into its file; the callback hears of it on the main thread. */
    public static DownloadTask download(Context context, String url, String fileName, String fileType, DownloadTask.Callback callback) {
        DownloadTask task = new DownloadTask(url, new File(getFilepath(url, fileType)), callback);
        new Thread(task, "download " + fileName).start();
        return task;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
