package unnamed;

import android.content.Context;

import java.util.Map;

/**
 * Receives push events through EventBusHelper.
 */
public interface PushReceiver {
    /** A custom (pass-through) message; receivers that show no such messages ignore it. */
    default void onMessage(Context context, String messageId, String title, String content, String traceInfo) {
    }

    void onNotification(Context context, String title, String summary, Map<String, String> extraMap);

    void onNotificationOpened(Context context, String title, String summary, String extraMap);

    void onPushback(Context context, String title, String content, String arguments, String extra);
}
