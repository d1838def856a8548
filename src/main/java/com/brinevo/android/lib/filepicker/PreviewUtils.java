package com.brinevo.android.lib.filepicker;

public class PreviewUtils {


    /**
     * With no dot the whole path comes back, so "readme" gives "readme".
     */
    static String getFileSuffix(String path){
        if (path == null) {
            return "";
        }
        String[] split = path.split("\\.");
        if (split == null || split.length == 0) {
            return "";
        }
        return split[split.length - 1];
    }
}
