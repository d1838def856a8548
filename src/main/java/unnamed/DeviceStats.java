/*
 * Static helpers that read memory and storage sizes, in bytes, from the runtime, ActivityManager,
 * StatFs and the file system.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * Memory and storage figures of the device and the app, in bytes.
 */
public final class DeviceStats {
    private DeviceStats() {
    }

    /** Memory the app's heap uses now. */
    public static long getAppUsedMemory(Context context) {
        Runtime runtime = Runtime.getRuntime();
        // Allocated minus free heap, so only the Java heap is counted and native memory is not.
        return runtime.totalMemory() - runtime.freeMemory();
    }

    public static long getTotalMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        // totalMem is the device's total RAM as reported by ActivityManager.
        return info.totalMem;
    }

    /** Size of the data partition. */
    public static long getTotalStorage(Context context) {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getTotalBytes();
    }

    public static long getCacheDirSize(Context context) {
        return sizeOf(context.getCacheDir());
    }

    private static long sizeOf(File file) {
        // Missing files count as 0. A directory sums its children recursively, so a cache holding
        // a 10-byte file and a subfolder with 5 bytes reports 15.
        if (file == null || !file.exists()) {
            return 0L;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0L;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }
}
