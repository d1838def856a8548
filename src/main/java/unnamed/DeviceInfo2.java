/*
 * Reads device and app facts on demand through the singleton Companion: the OS release string, the
 * installed app's version name, and an id made by hashing the Android ID joined with the build
 * serial. Nothing is cached, so each call queries the platform again.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

public final class DeviceInfo2 {

    public static final Companion Companion = new Companion();

    public static final class Companion {

        /**
         * 个人唯一标识, 目前根据serial 序列号 & androidId 唯一标识
         *
         * @param context 上下文
         * @return 返回唯一标识的 hash值
         */
        private String computeDeviceId(Context context) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
            String serial =  Build.SERIAL;
            // Plain concatenation with no separator; a null Android ID becomes the text "null"
            // here, as Java string concatenation does.
            String uuid = androidId + serial;
            return HashUtil.INSTANCE.hash(uuid);
        }

        public String getOsVersion() {
            String release = Build.VERSION.RELEASE;
            return release;
        }

        public String getDeviceId(Context context) {
            return this.computeDeviceId(context);
        }

        public String getAppVersionName(Context context) {
            PackageManager packageManager = context.getPackageManager();
            String appVersionName;
            try {
                PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                appVersionName = packInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                // Fallback used when the package manager does not know this app's own package
                // name.
                appVersionName = "1.0";
            }

            return appVersionName;
        }

        private Companion() {
        }
    }
}
