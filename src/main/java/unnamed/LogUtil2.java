package unnamed;

import android.util.Log;

/**
 * Logcat output of the log SDK. LogHelper.init sets enabled from the init param
 * "sdk_app_log_enable"; while it is false only errors are written.
 */
public class LogUtil2 {
    public static boolean enabled = false;

    public static void log(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (enabled) {
            Log.w(tag, msg);
        }
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }
}
