package unnamed;

import android.content.Context;
import android.content.Intent;

import cn.gov.brinevo.gpcclient.ui.activity.ZcyMainActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * A clicked notification brings the main screen to the front with the notification's parameters as extras.
 */
public class NotificationClickHandler {
    public void onNotificationClicked(Context context, HashMap<String, String> params) {
        Intent intent = new Intent(context, ZcyMainActivity.class);
        for (Map.Entry<String, String> param : params.entrySet()) {
            intent.putExtra(param.getKey(), param.getValue());
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
