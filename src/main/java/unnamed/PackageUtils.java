/*
 * Looks up a package's ApplicationInfo and reports whether the flag bit tested below is set. An
 * unknown package name returns false instead of throwing.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtils {
    public static boolean isPreinstalledWrapper(Context context, String packageName) {
        String packageToCheck = packageName;
        "com.google.android.gms".equals(packageToCheck);
        try {
            // ApplicationInfo.FLAG_STOPPED
            return (context.getPackageManager().getApplicationInfo(packageToCheck, 0).flags & 0x200000) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
