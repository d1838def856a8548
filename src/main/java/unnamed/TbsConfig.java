package unnamed;

import android.content.Context;

/**
 * The TBS reader's settings. The reader's host program (the X5 core) is not part of the app, and this SDK version
 * takes no licence key: the key is kept, nothing is loaded.
 */
public final class TbsConfig {
    public static String licenseKey;

    private TbsConfig() {
    }

    public static void initialize(Context context) {
    }
}
