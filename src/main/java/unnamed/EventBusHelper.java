/*
 * Process-wide list of push receivers. register accepts only PushReceiver instances and skips one
 * already present, and unregister removes one. getReceivers hands out the live copy-on-write list,
 * so callers can iterate it while others register or unregister.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the registered push receivers.
 */
public class EventBusHelper {
    private static final EventBusHelper INSTANCE = new EventBusHelper();

    private final List<PushReceiver> receivers = new CopyOnWriteArrayList<>();

    public static EventBusHelper getInstance() {
        return INSTANCE;
    }

    public void register(Object subscriber) {
        if (subscriber instanceof PushReceiver && !receivers.contains(subscriber)) {
            receivers.add((PushReceiver) subscriber);
        }
    }

    public void unregister(Object subscriber) {
        receivers.remove(subscriber);
    }

    public List<PushReceiver> getReceivers() {
        return receivers;
    }
}
