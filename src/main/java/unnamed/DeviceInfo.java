/*
 * Gathers device, build, screen and app-version facts from Android's Build fields, Settings and
 * the Context's resources and package manager, and returns them as one ordered map for collect. It
 * also derives a device id by hashing the Android ID joined with the build serial into 32 hex
 * digits of MD5. The static methods delegate to the single Companion instance, which keeps no
 * state, so calls need no order and each one reads current values.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DeviceInfo {

    /**
     * The one shared Companion, built through the marker constructor, which only chains to the
     * private one.
     */
    public static final Companion Companion = new Companion(null);

    public static String getDeviceId(Context context) {
        return Companion.getDeviceId(context);
    }

    /** The device, screen and app facts in one map, in this order (for the Flutter getDeviceInfo). */
    public static Map<String, Object> collect(Context context) {
        // LinkedHashMap keeps insertion order, so anyone iterating the result sees the keys in the
        // order they are put below.
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("mc", "1");
        map.put("platform", "Android");
        map.put("systemName", "Android");
        map.put("version", Companion.getRelease());
        map.put("appVersion", Companion.getAppVersionName(context));
        // The id is recomputed on each call; the same Android ID and serial always give the same
        // hash.
        map.put("deviceId", Companion.getDeviceId(context));
        // Joined as width*height, e.g. a width of 1080 and a height of 2340 give "1080*2340".
        map.put("screenPixel", Companion.getScreenWidth(context) + "*" + Companion.getScreenHeight(context));
        map.put("density", Companion.getDensity(context));
        map.put("manufacturer", Companion.getManufacturer());
        map.put("phoneType", Companion.getProduct());
        map.put("brand", Companion.getBrand());
        map.put("model", Companion.getModel());
        map.put("board", Companion.getBoard());
        map.put("fingerprint", Companion.getFingerprint());
        map.put("hardware", Companion.getHardware());
        map.put("host", Companion.getHost());
        map.put("sdk", Companion.getSdkInt());
        return map;
    }

    public static final class Companion {
        public final int getSdkInt() {
            return Build.VERSION.SDK_INT;
        }

        public final String getRelease() {
            String str = Build.VERSION.RELEASE;
            // checkNotNullExpressionValue throws when the Build field is null, so this getter and
            // the others that use it never return null.
            Intrinsics.checkNotNullExpressionValue(str, "RELEASE");
            return str;
        }

        public final String getProduct() {
            String str = Build.PRODUCT;
            Intrinsics.checkNotNullExpressionValue(str, "PRODUCT");
            return str;
        }

        public final String getHardware() {
            String str = Build.HARDWARE;
            Intrinsics.checkNotNullExpressionValue(str, "HARDWARE");
            return str;
        }

        public final String getBrand() {
            String str = Build.BRAND;
            Intrinsics.checkNotNullExpressionValue(str, "BRAND");
            return str;
        }

        public final String getModel() {
            String str = Build.MODEL;
            Intrinsics.checkNotNullExpressionValue(str, "MODEL");
            return str;
        }

        public final String getManufacturer() {
            String str = Build.MANUFACTURER;
            Intrinsics.checkNotNullExpressionValue(str, "MANUFACTURER");
            return str;
        }

        public final String getDeviceId(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            return computeDeviceId(context);
        }

        private final String computeDeviceId(Context context) {
            // Java string concatenation turns a null Android ID into the text "null" rather than
            // throwing, so the hash is still computed.
            String rawId = Settings.Secure.getString(context.getContentResolver(), "android_id") + Build.SERIAL;
            return hash(rawId);
        }

        /** 返回唯一标识的 hash值 (MD5, hex). */
        private static String hash(String text) {
            try {
                // getBytes uses the platform default charset; BigInteger(1, digest) reads the
                // digest as a positive number, and %032x pads with leading zeros, so a digest
                // starting with a zero byte still gives exactly 32 hex characters.
                byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes());
                return String.format("%032x", new BigInteger(1, digest));
            } catch (NoSuchAlgorithmException e) {
                // Wrapping the checked exception lets callers of getDeviceId skip
                // checked-exception handling.
                throw new IllegalStateException(e);
            }
        }

        public final String getOsVersion() {
            // Unlike getRelease, this does no null check on the same field.
            return Build.VERSION.RELEASE;
        }

        public final float getDensity(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            // Density, height and width all come from the display metrics of the context's current
            // resources.
            return context.getResources().getDisplayMetrics().density;
        }

        public final int getScreenHeight(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            return context.getResources().getDisplayMetrics().heightPixels;
        }

        public final int getScreenWidth(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            return context.getResources().getDisplayMetrics().widthPixels;
        }

        public final String getBoard() {
            String str = Build.BOARD;
            Intrinsics.checkNotNullExpressionValue(str, "BOARD");
            return str;
        }

        public final String getHost() {
            String str = Build.HOST;
            Intrinsics.checkNotNullExpressionValue(str, "HOST");
            return str;
        }

        public final String getFingerprint() {
            String str = Build.FINGERPRINT;
            Intrinsics.checkNotNullExpressionValue(str, "FINGERPRINT");
            return str;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final String getAppVersionName(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            PackageManager pm = context.getPackageManager();
            String str;
            try {
                // Flag 0 asks for no extra package details; only versionName is read.
                PackageInfo packInfo = pm.getPackageInfo(context.getPackageName(), 0);
                Intrinsics.checkNotNullExpressionValue(packInfo, "packageManager.getPackag\u2026o(context.packageName, 0)");
                str = packInfo.versionName;
                // A null versionName makes this check throw; that exception is not caught by the
                // handler below.
                Intrinsics.checkNotNullExpressionValue(str, "packInfo.versionName");
            } catch (PackageManager.NameNotFoundException e) {
                // If the package is not found, the version falls back to "1.0".
                str = "1.0";
            }
            return str;
        }
    }
}
