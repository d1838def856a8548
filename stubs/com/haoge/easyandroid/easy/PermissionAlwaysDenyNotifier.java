// Stand-in for EasyAndroid's notifier for permissions the user has refused for good (see EasyPermissions here).
package com.haoge.easyandroid.easy;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public abstract class PermissionAlwaysDenyNotifier {
    public abstract void onAlwaysDeny(String[] permissions, Activity activity);

    /** Opens this app's page in the system settings. */
    public void goSetting(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }

    public void cancel(Activity activity) {
    }
}
