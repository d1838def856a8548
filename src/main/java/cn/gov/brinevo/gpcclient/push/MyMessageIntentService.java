/*
 * Receives callbacks from the Alibaba Cloud push SDK's message intent service. The message,
 * notification-shown and removal callbacks do nothing. The opened, clicked-without-action and
 * shown-in-foreground callbacks only log the title, the summary and the extra parameters.
 */
package cn.gov.brinevo.gpcclient.push;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.push.AliyunMessageIntentService;
import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.Map;

public class MyMessageIntentService extends AliyunMessageIntentService {

    /**
     * Custom messages are received here but not acted on.
     */
    @Override
    protected void onMessage(Context context, CPushMessage cPushMessage) {

    }

    @Override
    protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {

    }

    @Override
    protected void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        // Extras arrive in this callback as one string and are logged as they are.
        if (extraMap != null) {
            Log.i("receiver", "onNotificationOpened" + extraMap);
        } else {
            Log.i("receiver", "@收到通知 && 自定义消息为空");
        }
        Log.i("receiver", "收到一条推送通知 ： " + title + ", summary:" + summary);
    }

    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        if (extraMap != null) {
            Log.i("receiver", "onNotificationOpened" + extraMap);
        } else {
            Log.i("receiver", "@收到通知 && 自定义消息为空");
        }
        Log.i("receiver", "收到一条推送通知 ： " + title + ", summary:" + summary);

    }

    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        if (extraMap != null) {
            for (Map.Entry<String, String> entry : extraMap.entrySet()) {
                Log.i("receiver", "@Get diy param : Key=" + entry.getKey() + " , Value=" + entry.getValue());
            }
        } else {
            Log.i("receiver", "@收到通知 && 自定义消息为空");
        }
        Log.i("receiver", "收到一条推送通知 ： " + title + ", summary:" + summary);
    }

    @Override
    protected void onNotificationRemoved(Context context, String messageId) {

    }

}
