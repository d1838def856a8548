package unnamed;

import java.io.File;

public class FileUtils {

    /**
     * Deletes everything inside dir; the folder itself too when deleteSelf is set.
     */
    public static void clearDir(String dir, boolean deleteSelf) {
        File folder = new File(dir);
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    clearDir(file.getPath(), true);
                } else {
                    file.delete();
                }
            }
        }
        if (deleteSelf) {
            folder.delete();
        }
    }
}
