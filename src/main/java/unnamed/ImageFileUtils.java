/*
 * Helpers for file names and paths: extracting and classifying image extensions, creating
 * directories, and building or checking paths in the public Downloads directory. The blank-string
 * test decides the early return in the extension lookup and the null result of toFileOrNull.
 * pathExists chains toFileOrNull with fileExists, so blank paths count as missing.
 */
package unnamed;

import android.os.Environment;

import java.io.File;

public class ImageFileUtils {

    private static final char[] HEX_DIGITS = {
            '0', '1', '2', '3', '4',
            '5', '6', '7', '8', '9',
            'A', 'B', 'C', 'D', 'E',
            'F'};

    //file extension types
    private static String JPG_EXTENSION = "jpg";
    private static String JPEG_EXTENSION = "jpeg";
    private static String GIF_EXTENSION = "gif";
    private static String PNG_EXTENSION = "png";
    private static String BMP_EXTENSION = "bmp";
    private static String WBMP_EXTENSION = "wbmp";
    private static String WEBP_EXTENSION = "webp";

    // Returns the text after the last dot of the file name, or "" when the name has no extension.
    public static String getFileExtension(String fileName) {
        // Null or whitespace-only names are returned unchanged, so null input yields null rather
        // than an empty string.
        if (isBlank(fileName)) {
            return fileName;
        }
        int extensionPos = fileName.lastIndexOf('.');
        int lastSeparator = fileName.lastIndexOf(File.separator);
        // The dot must come after the last separator, so "dir.v2/file" gives "" rather than
        // "v2/file", while "a/b.png" gives "png".
        if (extensionPos != -1 && lastSeparator < extensionPos) {
            return fileName.substring(extensionPos + 1);
        } else {
            return "";
        }
    }

    public static boolean isImageExtension(String extension) {
        // The comparison ignores case, so "PNG" matches, and a null extension matches nothing.
        return (JPG_EXTENSION.equalsIgnoreCase(extension)
                || JPEG_EXTENSION.equalsIgnoreCase(extension)
                || GIF_EXTENSION.equalsIgnoreCase(extension)
                || PNG_EXTENSION.equalsIgnoreCase(extension)
                || BMP_EXTENSION.equalsIgnoreCase(extension)
                || WBMP_EXTENSION.equalsIgnoreCase(extension)
                || WEBP_EXTENSION.equalsIgnoreCase(extension));
    }

    private static boolean isBlank(String text) {
        if (text == null) {
            return true;
        } else {
            int len = text.length();

            for (int i = 0; i < len; ++i) {
                if (!Character.isWhitespace(text.charAt(i))) {
                    return false;
                }
            }
            return true;
        }
    }


    // Returns whether the directory exists or could be created.
    public static boolean ensureDirectory(File dir) {
        // An existing path that is a regular file counts as failure; otherwise mkdirs also creates
        // any missing parent directories.
        return dir != null && (dir.exists() ? dir.isDirectory() : dir.mkdirs());
    }

    public static File toFileOrNull(String filePath) {
        // Blank paths give null, which fileExists then treats as a missing file.
        return isBlank(filePath) ? null : new File(filePath);
    }

    public static String getDownloadPath(String socketMsgType, String fileName) {
        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        return file.getAbsolutePath() + File.separator + fileName;
    }

    public static String getDownloadDirectory(String socketMsgType) {
        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        return file.getAbsolutePath();
    }

    public static boolean downloadFileExists(String socketMsgType, String fileName) {
        // Builds the same Downloads path as getDownloadPath and checks it through pathExists.
        return pathExists(getDownloadDirectory(socketMsgType) + File.separator + fileName);
    }

    public static boolean fileExists(File file) {
        return file != null && file.exists();
    }

    public static boolean pathExists(String filePath) {
        return fileExists(toFileOrNull(filePath));
    }
}
