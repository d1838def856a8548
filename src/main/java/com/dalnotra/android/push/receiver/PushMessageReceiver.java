/*
 * Relays three push SDK callbacks, onMessage, onNotification and onNotificationOpened, to the
 * listeners returned by EventBusHelper.getInstance().getReceivers(), calling each listener in list
 * order. The other three overrides have empty bodies. Each callback fetches the list again, so
 * listeners added or removed between callbacks take effect on the next one, and a null list means
 * nothing is called.
 */
package com.dalnotra.android.push.receiver;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.List;
import java.util.Map;

import unnamed.EventBusHelper;
import unnamed.PushReceiver;

/**
 * Passes push SDK callbacks on to every PushReceiver registered with EventBusHelper; the
 * callbacks with empty bodies are ignored.
 */
public class PushMessageReceiver extends MessageReceiver {
    @Override
    protected void onNotificationRemoved(Context context, String messageId) {}

    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary,
                                               Map<String, String> extraMap, int openType, String openActivity, String openURL) {}

    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {}

    @Override
    public void onMessage(Context context, CPushMessage message) {
        // The list is read at the moment the message arrives rather than cached in a field, so
        // registration changes between messages are picked up.
        List<PushReceiver> listeners = EventBusHelper.getInstance().getReceivers();
        if (listeners != null) {
            for (PushReceiver listener : listeners) {
                // The CPushMessage is unpacked into id, title, content and trace info, so
                // listeners never receive the message object itself.
                listener.onMessage(context, message.getMessageId(), message.getTitle(), message.getContent(),
                        message.getTraceInfo());
            }
        }
    }

    @Override
    public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        // Logs a marker at error level for every notification, before any listener runs.
        Log.e("PushMessageReceiver", "onNotification-----------------");
        List<PushReceiver> listeners = EventBusHelper.getInstance().getReceivers();
        if (listeners != null) {
            for (PushReceiver listener : listeners) {
                listener.onNotification(context, title, summary, extraMap);
            }
        }
    }

    @Override
    public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        Log.e("PushMessageReceiver", "onNotificationOpened-----------------");
        List<PushReceiver> listeners = EventBusHelper.getInstance().getReceivers();
        if (listeners != null) {
            for (PushReceiver listener : listeners) {
                // extraMap arrives here as a single String, unlike the Map that onNotification
                // passes on.
                listener.onNotificationOpened(context, title, summary, extraMap);
            }
        }
    }
}
