// Stand-in for the Aliyun push SDK's intent service (the SDK is not served by any registry): an IntentService that
// reads the SDK's actions and extras (see PushIntents) and calls the app's callbacks.
package com.alibaba.sdk.android.push;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.Map;

public abstract class AliyunMessageIntentService extends IntentService {
    public AliyunMessageIntentService() {
        super("AliyunMessageIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            PushIntents.dispatch(this, intent, new PushIntents.Callbacks() {
                @Override
                public void message(Context context, CPushMessage message) {
                    onMessage(context, message);
                }

                @Override
                public void notification(Context context, String title, String summary, Map<String, String> extraMap) {
                    onNotification(context, title, summary, extraMap);
                }

                @Override
                public void opened(Context context, String title, String summary, String extraMap) {
                    onNotificationOpened(context, title, summary, extraMap);
                }

                @Override
                public void removed(Context context, String messageId) {
                    onNotificationRemoved(context, messageId);
                }
            });
        } catch (Exception e) {
            Log.e("AliyunMessageIntentService", "push not delivered: " + intent, e);
        }
    }

    protected abstract void onMessage(Context context, CPushMessage message);

    protected abstract void onNotification(Context context, String title, String summary, Map<String, String> extraMap);

    protected abstract void onNotificationOpened(Context context, String title, String summary, String extraMap);

    /**
     * In this stub only four callbacks are ever reached. onNotificationClickedWithNoAction and
     * onNotificationReceivedInApp are never called, whereas the Aliyun SDK does call them.
     */
    protected abstract void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationReceivedInApp(Context context, String title, String summary,
            Map<String, String> extraMap, int openType, String openActivity, String openUrl);

    protected abstract void onNotificationRemoved(Context context, String messageId);
}
