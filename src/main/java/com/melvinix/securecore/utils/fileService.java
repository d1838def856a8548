/*
 * Deletes a directory tree depth first.
 */
package com.melvinix.securecore.utils;

import java.io.File;

/**
 * 文件操作
 */
public class fileService {
    /**
     * 递归删除目录及其中的文件
     *
     * @return 删除成功返回 true
     */
    public static boolean deleteDir(String path) {
        File dir = new File(path);
        // listFiles is null for a plain file or a missing path, so those skip the loop and go
        // straight to delete.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    if (!deleteDir(file.getPath())) {
                        // Stops at the first failure, and whatever was already deleted stays gone.
                        return false;
                    }
                } else if (!file.delete()) {
                    return false;
                }
            }
        }
        return dir.delete();
    }
}
