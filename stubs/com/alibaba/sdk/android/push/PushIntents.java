// Stand-in for the Aliyun push SDK (not served by any registry): how a push reaches the app here. The SDK's actions
// are delivered as intents (a broadcast to the receiver, a start of the intent service, an activity start for the
// popup screen) with these extras: "title", "summary", "extraMap" (the push's custom parameters as a JSON object),
// and for a custom message ("type" = "message") "messageId", "content", "traceInfo".
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

final class PushIntents {
    static final String RECEIVE = "com.alibaba.sdk.android.push.RECEIVE";
    static final String NOTIFICATION_OPENED = "com.alibaba.push2.action.NOTIFICATION_OPENED";
    static final String NOTIFICATION_REMOVED = "com.alibaba.push2.action.NOTIFICATION_REMOVED";

    /** The callbacks that MessageReceiver and AliyunMessageIntentService both offer. */
    interface Callbacks {
        void message(Context context, CPushMessage message);

        void notification(Context context, String title, String summary, Map<String, String> extraMap);

        void opened(Context context, String title, String summary, String extraMap);

        void removed(Context context, String messageId);
    }

    static void dispatch(Context context, Intent intent, Callbacks callbacks) throws JSONException {
        String action = intent.getAction();
        if (RECEIVE.equals(action)) {
            if ("message".equals(intent.getStringExtra("type"))) {
                callbacks.message(context, new CPushMessage(intent.getStringExtra("messageId"),
                        intent.getStringExtra("title"), intent.getStringExtra("content"),
                        intent.getStringExtra("traceInfo")));
            } else {
                callbacks.notification(context, intent.getStringExtra("title"), intent.getStringExtra("summary"),
                        toMap(intent.getStringExtra("extraMap")));
            }
        } else if (NOTIFICATION_OPENED.equals(action)) {
            callbacks.opened(context, intent.getStringExtra("title"), intent.getStringExtra("summary"),
                    intent.getStringExtra("extraMap"));
        } else if (NOTIFICATION_REMOVED.equals(action)) {
            callbacks.removed(context, intent.getStringExtra("messageId"));
        }
    }

    /** The custom parameters of a push as a map of strings; null when there are none. */
    static Map<String, String> toMap(String json) throws JSONException {
        if (json == null) {
            return null;
        }
        JSONObject object = new JSONObject(json);
        Map<String, String> map = new HashMap<>();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, object.getString(key));
        }
        return map;
    }

    private PushIntents() {
    }
}
