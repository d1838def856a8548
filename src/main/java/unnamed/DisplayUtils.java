/*
 * Reports whether the context's current configuration says landscape; a portrait, square or
 * undefined orientation gives false.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;

public class DisplayUtils {

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
