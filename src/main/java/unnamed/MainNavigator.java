/*
 * Starts ZcyMainActivity from the given activity with a plain intent and no flags, so it joins the
 * caller's task.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import cn.gov.brinevo.gpcclient.ui.activity.ZcyMainActivity;

/**
 * Opens the app's main screen.
 */
public class MainNavigator {
    public static void openMain(Activity activity) {
        activity.startActivity(new Intent(activity, ZcyMainActivity.class));
    }
}
