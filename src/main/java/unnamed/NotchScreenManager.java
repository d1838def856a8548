package unnamed;

/**
 * Holds the notch-screen handler, if one is set; none is set by default.
 */
public class NotchScreenManager {

    private static final NotchScreenManager INSTANCE = new NotchScreenManager();

    public ActivityCallback activityCallback;

    public static NotchScreenManager getInstance() {
        return INSTANCE;
    }
}
