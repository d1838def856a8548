/*
 * Invisible relay activity that handles a notification click. On creation it collects the
 * notification's custom parameters into a string map, taking them from the launch URI's query if
 * there is one and from the intent extras otherwise. It passes the map and the application context
 * to a click handler, then finishes at once.
 */
package cn.gov.brinevo.gpcclient.im;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Set;

import unnamed.NotificationClickHandler;

public class MixPushActivity extends Activity {
    void dispatchNotificationClick() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        HashMap<String, String> allParams;
        Uri uri = intent.getData();
        Bundle bundle = intent.getExtras();

        // The URI takes precedence, so extras are read only when the intent has no data URI.
        if (uri != null) {
            // url参数拼接的自定义参数
            Set<String> queryParamNames = uri.getQueryParameterNames();
            // A capacity of size*4/3+1 keeps the map under the default 0.75 load factor. For
            // example, 6 names give a capacity of 9, so filling the map never forces a resize.
            allParams = new HashMap<>((queryParamNames.size() << 2) / 3 + 1);
            for (String paramName : queryParamNames) {
                String param = uri.getQueryParameter(paramName);
                if (param == null) { // 未定义参数值
                    continue;
                }
                allParams.put(paramName, param);
            }
        } else if (bundle != null) {
            // extras 中的自定义参数
            allParams = new HashMap<>((bundle.size() << 2) / 3 + 1);
            Set<String> keys = bundle.keySet();
            for (String key : keys) {
                Object valueObj = bundle.get(key);
                // Extras of any type are turned into strings. A null extra is kept as a null
                // value, unlike the URI branch, which drops null values.
                allParams.put(key, valueObj == null ? null : valueObj.toString());
            }
        } else {
            allParams = new HashMap<>(0);
        }

        new NotificationClickHandler().onNotificationClicked(getApplicationContext(), allParams);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dispatchNotificationClick();
        finish();
    }
}
