/*
 * Adapts an AppCompatActivity host to PermissionRationaleHelper. Permission requests and rationale
 * checks go through ActivityCompat on the host, and the host serves as the Context and supplies
 * its support FragmentManager.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;

class ActivityPermissionRequester extends PermissionRationaleHelper<AppCompatActivity> {

    public ActivityPermissionRequester(AppCompatActivity host) {
        super(host);
    }

    @Override
    public void requestPermissions(int requestCode, @NonNull String... permissions) {
        // The activity's permission result callback receives requestCode back, so callers match
        // results by it.
        ActivityCompat.requestPermissions(getHost(), permissions, requestCode);
    }

    @Override
    public boolean shouldShowRationale(@NonNull String perm) {
        return ActivityCompat.shouldShowRequestPermissionRationale(getHost(), perm);
    }

    @Override
    public Context getContext() {
        return getHost();
    }

    @Override
    public FragmentManager getFragmentManager() {
        return getHost().getSupportFragmentManager();
    }
}
