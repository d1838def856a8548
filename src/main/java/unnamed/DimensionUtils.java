/*
 * Converts dp to whole pixels with the display density, rounding to the nearest pixel (e.g. 10dp
 * at density 1.5 gives 15).
 */
package unnamed;

import android.content.Context;

public class DimensionUtils {

    public static int dpToPx(float dp, Context context) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
