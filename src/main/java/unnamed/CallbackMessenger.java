/*
 * Posts messages to a single background HandlerThread, which starts on first use, and records the
 * callbacks in a static map grouped by requestId / 100. sendMessage() is scheduleMessage() with
 * what 256 and no delay. Each message carries requestId in arg1 and the payload in obj. All fields
 * are static and shared by every caller.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.HashMap;

public class CallbackMessenger {

    public static HashMap<Integer, ResultCallback2> callbacks;

    public static Handler handler;

    public static HandlerThread workerThread;

    public static void sendMessage(Context context, int requestId,
                                   ResultCallback2 callback, Object message) {
        // 256 is the fixed what code for immediate messages.
        scheduleMessage(context, 256, requestId,
                callback, message, 0);
    }

    public static void scheduleMessage(Context context, int what, int requestId,
                                       ResultCallback2 callback, Object message, long delayMills) {
        // With no context or callback, nothing is registered and no message is posted.
        if (context == null || callback == null) {
            return;
        }
        synchronized (CallbackMessenger.class) {
            if (callbacks == null) {
                callbacks = new HashMap<>();
            }
            // callbacks are grouped by requestId / 100
            Integer key = Integer.valueOf(requestId / 100);
            // Only the first callback in a group is kept. For example, requestIds 305 and 399 both
            // give key 3, so the callback passed with 399 is ignored while 305's is still stored.
            if (!callbacks.containsKey(key)) {
                callbacks.put(key, callback);
            }
        }
        if (workerThread == null || handler == null) {
            synchronized (CallbackMessenger.class) {
                try {
                    // The thread and handler are created together inside the class lock. A second
                    // caller waiting on the lock then sees the thread already set and does not
                    // start another.
                    if (workerThread == null) {
                        workerThread = new HandlerThread("yumao_ccg");
                        workerThread.start();
                        if (handler == null) {
                            handler = new CallbackHandler(workerThread.getLooper());
                        }
                    }
                } catch (Throwable ignored) {
                }
            }
        }
        try {
            // If creating the thread threw, handler stays null and the message is dropped without
            // any error.
            if (handler != null) {
                Message msg = handler.obtainMessage();
                msg.what = what;
                msg.arg1 = requestId;
                msg.obj = message;
                handler.sendMessageDelayed(msg, delayMills);
            }
        } catch (Throwable ignored) {
        }
    }

    public interface ResultCallback2 {
        void onResult(Object message, int requestId);
    }
}
