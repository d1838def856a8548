// Stand-in for MobTech's bitmap helper (see com.mob.MobSDK here): downloads an image into the cache folder and
// decodes an image file.
package com.mob.tools.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public final class BitmapHelper {
    private BitmapHelper() {
    }

    /** Saves the image at url to a cache file and returns its path. */
    public static String downloadBitmap(Context context, String url) throws Throwable {
        File file = new File(context.getCacheDir(), "images" + File.separator + Integer.toHexString(url.hashCode()));
        file.getParentFile().mkdirs();
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        return file.getPath();
    }

    public static Bitmap getBitmap(String path) throws Throwable {
        return BitmapFactory.decodeFile(path);
    }
}
