/*
 * A lazily created singleton that reads and writes int and long values in one private
 * SharedPreferences file named by spKeyName. The put methods skip empty keys and save with
 * commit(). It also builds a JSON "tech" summary from timing and frame values already in the data,
 * plus notification permission, available-memory percent and battery level. getWebViewVersion()
 * reports the installed WebView package version.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;

import java.text.NumberFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class SpUtil {
    /**
     * 默认使用的sharedPreference名称
     */
    private String spKeyName = "SP_KEY_ANDROID_LOG_SDK";
    /**
     * volatile makes the double-checked locking in getInstance() publish a fully built instance to
     * other threads.
     */
    private static volatile SpUtil instance;

    /**
     * 获取单例
     *
     * @return 当前工具类
     */
    public static SpUtil getInstance() {
        if (instance == null) {
            synchronized (SpUtil.class) {
                // The second null check stops two threads that both passed the first check from
                // each creating an instance.
                if (instance == null) {
                    instance = new SpUtil();
                }
            }
        }

        return instance;
    }

    /**
     * 获取一个int类型的值，不存在则返回默认值
     *
     * @param context      上下文，必须
     * @param key          key, 必须
     * @param defaultValue 默认值，必须
     * @return int类型的值或者默认值
     */
    public int getInt3(@NonNull Context context, @NonNull String key, int defaultValue) {
        SharedPreferences pref = context.getSharedPreferences(spKeyName,
                Context.MODE_PRIVATE);

        return pref.getInt(key, defaultValue);
    }

    /**
     * 储存一个int类型的数据
     *
     * @param context 上下文, 必须
     * @param key     key, 必须
     * @param value   存储的值, 必须
     */
    public void putInt(@NonNull Context context, @NonNull String key, int value) {
        // A null or empty key returns without writing anything.
        if (TextUtils.isEmpty(key)) {
            return;
        }

        SharedPreferences.Editor editor = context.getSharedPreferences(spKeyName,
                Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        // commit() writes to disk on the calling thread before returning, and its success result
        // is ignored.
        editor.commit();
    }

    /**
     * 获取一个long类型的值，不存在则返回默认值
     *
     * @param context      上下文，必须
     * @param key          key, 必须
     * @param defaultValue 默认值，必须
     * @return long类型的值或者默认值
     */
    public long getLong2(@NonNull Context context, @NonNull String key, long defaultValue) {
        SharedPreferences pref = context.getSharedPreferences(spKeyName,
                Context.MODE_PRIVATE);

        return pref.getLong(key, defaultValue);
    }

    /**
     * 储存一个long类型的数据
     *
     * @param context 上下文, 必须
     * @param key     key, 必须
     * @param value   存储的值, 必须
     */
    public void putLong(@NonNull Context context, @NonNull String key, long value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        SharedPreferences.Editor editor = context.getSharedPreferences(spKeyName,
                Context.MODE_PRIVATE).edit();
        editor.putLong(key, value);
        // Same synchronous commit as putInt, with the result ignored.
        editor.commit();
    }

    /**
     * 将通知权限、可用内存百分比、电量以及原tech字段中的耗时和帧率信息写回customData的tech字段
     *
     * @param context    context
     * @param customData 待补充的数据
     */
    public void appendTechInfo(Context context, JSONObject customData) {
        // A fresh object replaces the old "tech" value, so any fields in it other than the four
        // copied below are lost.
        JSONObject eventData = new JSONObject();
        if (null == context || null == customData) {
            return;
        }

        try {
            if (customData.has("tech")) {
                String appLaunch = customData.optString("tech");
                // An empty string or the literal "{}" skips parsing, leaving only the device
                // fields.
                if (!TextUtils.isEmpty(appLaunch) && !TextUtils.equals(appLaunch, "{}")) {
                    // The inner catch means malformed "tech" text drops just the copied fields,
                    // and the device fields are still added.
                    try {
                        JSONObject appLaunchObj = new JSONObject(appLaunch);
                        eventData.put("buildTime", appLaunchObj.optLong("buildTime"));
                        eventData.put("totalTime", appLaunchObj.optLong("totalTime"));

                        eventData.put("avgFrame", appLaunchObj.optInt("avgFrame"));
                        // A missing key gives 0.0 here. optLong and optInt above also give 0 when
                        // their keys are missing.
                        eventData.put("frameDropRate", appLaunchObj.optDouble("frameDropRate",
                                0.0));
                    } catch (JSONException e) {
                        /*KEEP EMPTY*/
                    }
                }
            }

            boolean areNotificationsEnabled =
                    NotificationManagerCompat.from(context).areNotificationsEnabled();
            eventData.put("notifyAuth", areNotificationsEnabled ? 1 : 0);
            eventData.put("memory", getMemoryUsagePercent(context));
            eventData.put("charge", getBatteryLevel(context));
            // The result is stored as a JSON string rather than a nested object, overwriting the
            // original "tech" value.
            customData.put("tech", eventData.toString());

        } catch (JSONException e) {
            // This outer catch covers the put calls. If one fails, customData keeps its earlier
            // "tech" value.
            e.printStackTrace();
        }
    }

    /**
     * 获取android手机可用内存百分比
     *
     * @param context 上下文
     * @return int
     */
    public int getMemoryUsagePercent(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(info);

        NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);
        numberFormat.setGroupingUsed(false);
        // The ratio is available over total memory, so the result is the free percentage. For
        // example, availMem 1,500,000,000 and totalMem 4,000,000,000 give 37.5, formatted as
        // "37.5", which rounds to 38. Locale.US keeps '.' as the decimal separator, so
        // Double.parseDouble can read it.
        String value = numberFormat.format((float) info.availMem / info.totalMem * 100);

        return (int) Math.round(Double.parseDouble(value));
    }

    /**
     * 检查android手机电池电量
     *
     * @param context 上下文
     * @return 电池状态百分比
     */
    public int getBatteryLevel(Context context) {
        BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        // BATTERY_PROPERTY_CAPACITY is the remaining charge as an integer percent.
        return batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    /**
     * 获取webView版本
     *
     * @param context 上下文
     * @return versionName_versionCode，未安装时为unknown
     */
    public String getWebViewVersion(Context context) {
        String versionString = "unknown";
        PackageManager pm = context.getPackageManager();
        try {
            // If the package is not installed, NameNotFoundException is caught and "unknown" is
            // returned.
            PackageInfo packageInfo = pm.getPackageInfo("com.google.android.webview", 0);
            // For example, versionName "120.0" with versionCode 123 gives "120.0_123".
            versionString = packageInfo.versionName + "_" + packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException ex) {
        }
        return versionString;
    }
}
