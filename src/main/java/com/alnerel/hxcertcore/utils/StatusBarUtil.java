/*
 * Adjusts an activity's status bar. One method makes it transparent with content drawn beneath it,
 * and another switches its icons and text between dark and light. The dark-mode method takes one
 * of three paths by type: two reach vendor window fields or methods through reflection, and the
 * third uses the platform flag on Android 6.0 and later. Each path returns whether it applied the
 * change.
 */
package com.alnerel.hxcertcore.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtil {

    /**
     * Any type value other than these two goes to the platform path.
     */
    public static final int TYPE_MIUI = 0;
    public static final int TYPE_FLYME = 1;

    /**
     * Source-only marker on the type argument; it has no members and checks no values by itself.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ViewType {
    }

    /**
     * 设置状态栏颜色为透明
     */
    @TargetApi(19)
    public static void setTransparentStatusBar(Activity activity){
        Window window = activity.getWindow();

        View decorView = window.getDecorView();
        // These flags lay content out beneath the status bar, so the transparent color shows the
        // activity through it.
        int option = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        decorView.setSystemUiVisibility(option);

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static boolean setStatusBarDarkMode(Activity activity,  @ViewType int type, boolean darkmode){
        switch (type) {
            case TYPE_MIUI:
                return setMIUI(activity, darkmode);
            case TYPE_FLYME:
                return setFlyme(activity, darkmode);
            default:
                return setM(activity, darkmode);
        }
    }


    private static boolean setMIUI(Activity activity, boolean darkmode){
        try {
        	Window window = activity.getWindow();
            // Only methods declared on the window's runtime class are searched. A missing vendor
            // class, field or method is printed, and false is returned.
            Class clazz = activity.getWindow().getClass();
            Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getDeclaredMethod("setExtraFlags", int.class, int.class);
            extraFlagField.setAccessible(true);
            // The flag is passed as the second argument both times, while the first argument is
            // the flag or 0, so the bit is switched on or off.
            if(darkmode){
	            extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//设置状态栏黑色字体
            }else{
	            extraFlagField.invoke(window,0, darkModeFlag);//清除黑色字体
            }
            return true;
        } catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }


    private static boolean setFlyme(Activity activity, boolean darkmode){
        try {
            Window window = activity.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            Field field = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field f2 = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            field.setAccessible(true);
            f2.setAccessible(true);
            // The bit constant is static, hence the null receiver; meizuFlags is read from this
            // window's own attributes.
            int bit = field.getInt(null);    //得到flyme深色图标标志位
            int value = f2.getInt(lp);    //得到meizuflags的已有值
            if (darkmode) {
                // With bit 0x1 and an existing value 0x4, turning dark mode on gives 0x5 and
                // turning it off gives 0x4.
                value |= bit;    //开启 darkMode
            } else {
                value &= ~bit;    //关闭 darkMode
            }
            // The changed attributes must be passed back through setAttributes for the window to
            // apply them.
            f2.setInt(lp, value);
            window.setAttributes(lp);
            return true;
        } catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    private static boolean setM(Activity activity, boolean darkmode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            if (decorView != null) {
                int vis = decorView.getSystemUiVisibility();
                if (darkmode) {
                    vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR; //黑色字体
                } else {
                    vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                // Visibility is written only when the flag actually changes. True is returned
                // either way; false comes only below API 23 or when there is no decor view.
                if (decorView.getSystemUiVisibility() != vis) {
                    decorView.setSystemUiVisibility(vis);
                }
                return true;
            }
        }
        return false;
    }
}
