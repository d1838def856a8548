package com.brinevo.gov.log.common;

import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import java.text.NumberFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
    private static volatile Utils utils;
    private String SP_KEY_ANDROID_LOG_SDK = "SP_KEY_ANDROID_LOG_SDK";

    public static Utils getInstance() {
        if (utils == null) {
            synchronized (Utils.class) {
                if (utils == null) {
                    utils = new Utils();
                }
            }
        }
        return utils;
    }

    /**
     * 保存int值
     *
     * @param context 内容来源
     * @param key     键值
     * @param value   存储数
     */
    public void putInt(Context context, String key, int value) {
        // A null or empty key writes nothing; commit writes synchronously.
        if (!TextUtils.isEmpty(key)) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(SP_KEY_ANDROID_LOG_SDK, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putInt(key, value);
            edit.commit();
        }
    }

    /**
     * 获取int值
     *
     * @param context  内容来源
     * @param key      键
     * @param defValue 默认返回结果
     */
    public int getInt(Context context, String key, int defValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_KEY_ANDROID_LOG_SDK, Context.MODE_PRIVATE);
        int state = sharedPreferences.getInt(key, defValue);
        return state;
    }

    /**
     * 保存long值
     *
     * @param context 内容来源
     * @param key     键值
     * @param value   存储数
     */
    public void putLong(Context context, String key, long value) {
        // A null or empty key writes nothing; commit writes synchronously.
        if (!TextUtils.isEmpty(key)) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(SP_KEY_ANDROID_LOG_SDK, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putLong(key, value);
            edit.commit();
        }
    }

    /**
     * 获取long值
     *
     * @param context  内容来源
     * @param key      键
     * @param defValue 默认返回结果
     */
    public long getLong(Context context, String key, long defValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_KEY_ANDROID_LOG_SDK, Context.MODE_PRIVATE);
        long state = sharedPreferences.getLong(key, defValue);
        return state;
    }

    public String getWebViewVersion(Context context) {
        PackageManager manager = context.getPackageManager();
        String version = "unknown";
        try {
            // Gives "versionName_versionCode", or "unknown" when this package is not installed.
            PackageInfo info = manager.getPackageInfo("com.google.android.webview", 0);
            version = info.versionName + "_" + info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return version;
    }

    /**
     * 内存占比
     */
    public int getMemoryRatio(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        long remain = memoryInfo.availMem;
        long total = memoryInfo.totalMem;
        // Percentage of memory still available, not used: 2 GB available of 8 GB total gives 25.0.
        float ratio = ((float) remain / total) * 100;

        NumberFormat formatter = NumberFormat.getInstance(Locale.US);
        formatter.setGroupingUsed(false);

        String str = formatter.format(ratio);
        // Half rounds up, so 25.5 gives 26.
        int jsRound = (int) (Math.round(Double.parseDouble(str))); //返回四舍五入的结果
        return jsRound;
    }

    /**
     * 获取电量
     */
    public int getBatteryLevel(Context context) {
        // From API 21 the capacity is read directly as a percentage.
        if (Build.VERSION.SDK_INT >= 21) {
            BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            return batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        } else {
            // With a null receiver this only returns the last sticky battery broadcast and
            // registers nothing.
            Intent intent = new ContextWrapper(context).registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            // Level is scaled to a percentage, e.g. level 45 of scale 50 gives 90; no broadcast
            // gives 0.
            return (intent == null) ? 0 : (intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) * 100 / intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1));
        }
    }


    /**
     * 向 tech 字段追加通知权限、内存占比和电量信息
     */
    public void putTech(Context context, JSONObject jsonObject) {
        JSONObject appendTech = new JSONObject();
        // Nothing is changed when either argument is null.
        if (context == null || jsonObject == null) {
            return;
        }
        try {
            // Only buildTime, totalTime, avgFrame and frameDropRate are carried over from an
            // existing tech string; any other keys in it are dropped, and missing ones become 0.
            if (jsonObject.has("tech")) {
                String tech = jsonObject.optString("tech");
                if (!TextUtils.isEmpty(tech) && !TextUtils.equals(tech, "{}")) {
                    try {
                        JSONObject techJ = new JSONObject(tech);
                        appendTech.put("buildTime", techJ.optLong("buildTime"));
                        appendTech.put("totalTime", techJ.optLong("totalTime"));
                        appendTech.put("avgFrame", techJ.optInt("avgFrame"));
                        appendTech.put("frameDropRate", techJ.optDouble("frameDropRate", 0.0D));
                    } catch (JSONException e) {
                    }
                }
            }
            NotificationManagerCompat notification = NotificationManagerCompat.from(context);
            boolean isEnabled = notification.areNotificationsEnabled();
            appendTech.put("notifyAuth", isEnabled ? 1 : 0);
            appendTech.put("memory", getMemoryRatio(context));
            appendTech.put("charge", getBatteryLevel(context));
            // Tech is written back as a JSON string, replacing the old value, not as a nested
            // object.
            jsonObject.put("tech", appendTech.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
