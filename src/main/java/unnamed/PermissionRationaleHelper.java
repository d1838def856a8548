/*
 * Shows a permission rationale dialog through a fragment manager that subclasses supply, and skips
 * showing it while a dialog under the same tag is already present.
 */
package unnamed;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import pub.devrel.easypermissions.RationaleDialogFragmentCompat;

public abstract class PermissionRationaleHelper<T> extends PermissionRequestHelper<T> {

    public PermissionRationaleHelper(@NonNull T host) {
        super(host);
    }

    public abstract FragmentManager getFragmentManager();

    @Override
    public void showRationaleDialog(@NonNull String rationale, @NonNull String positiveButton, @NonNull String negativeButton, @StyleRes int theme, int requestCode, @NonNull String... perms) {
        FragmentManager fm = getFragmentManager();
        // Check if fragment is already showing
        Fragment prev = fm.findFragmentByTag("RationaleDialogFragmentCompat");
        // The lookup by tag keeps repeated requests from stacking a second dialog over the first.
        if (prev instanceof RationaleDialogFragmentCompat) {
            Log.d("BSPermissionsHelper", "Found existing fragment, not showing rationale.");
            return;
        }
        // showAllowingStateLoss lets the dialog show even after the host saved its state. The tag
        // matches the lookup above, so a later call finds this dialog.
        RationaleDialogFragmentCompat
                .newInstance(rationale, positiveButton, negativeButton, theme, requestCode, perms)
                .showAllowingStateLoss(fm, "RationaleDialogFragmentCompat");
    }
}
