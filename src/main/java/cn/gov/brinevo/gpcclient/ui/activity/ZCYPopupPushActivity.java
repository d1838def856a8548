/*
 * Turns an opened push notification into a launch of ZcyMainActivity and then closes itself.
 * onSysNoticeOpened picks a bizType from the push's extra map and packs the matching extras into
 * the intent. onParseFailed opens the main activity with no extras. Both paths call finish right
 * after startActivity, so this activity only routes and does not stay on screen.
 */
package cn.gov.brinevo.gpcclient.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.alibaba.sdk.android.push.AndroidPopupActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public class ZCYPopupPushActivity extends AndroidPopupActivity {
    @Override
    protected void onSysNoticeOpened(String title, String summary, Map<String, String> extMap) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(summary, "summary");
        Intrinsics.checkNotNullParameter(extMap, "extMap");
        Log.i("ZCYPopupPushActivity ", "onSysNoticeOpened title: " + title + "; summary: " + summary + "; ext: " + extMap);
        //...以下通过跳转intent跳转到指定页面
        Bundle bundle = new Bundle();
        String bizType = "main";
        // Keys are checked in the order appletId, operatorIds, bizType, and the first one present
        // decides the branch. A push carrying both appletId and operatorIds takes the applet path,
        // and bizType stays main.
        if (extMap.containsKey("appletId")) {
            // Every push extra is copied so the main activity can open the applet target.
            for (String key : extMap.keySet()) {
                bundle.putString(key, extMap.get(key));
            }
        } else if (extMap.containsKey("operatorIds")) {
            Object operatorIdsValue = extMap.get("operatorIds");
            // The map holds Strings, so the cast yields null only when the key maps to null, and
            // checkNotNull then throws a NullPointerException.
            String operatorIds = operatorIdsValue instanceof String ? (String) operatorIdsValue : null;
            Intrinsics.checkNotNull(operatorIds);
            bundle.putString("content", summary);
            bundle.putString("operatorIds", operatorIds);
            bizType = "todo";
        } else {
            String pushBizType;
            String url;
            if (extMap.containsKey("bizType")) {
                Object bizTypeValue = extMap.get("bizType");
                pushBizType = bizTypeValue instanceof String ? (String) bizTypeValue : null;
                Intrinsics.checkNotNull(pushBizType);
                Object urlValue = extMap.get("url");
                // A missing url becomes an empty string, which keeps bizType at main below.
                url = urlValue instanceof String ? (String) urlValue : "";
                Intrinsics.checkNotNull(url);
                // The push's parameters are strings: "share" is read from its text ("true").
                boolean share = Boolean.parseBoolean(extMap.get("share"));
                bundle.putString("url", url);
                bundle.putString("eurl", url);
                bundle.putBoolean("share", share);
            } else {
                url = "";
                pushBizType = "main";
            }
            // Example: a push with bizType notice and an empty url still leaves bizType main; with
            // a non-empty url it becomes notice.
            if (url.length() != 0) {
                bizType = pushBizType;
            }
        }
        bundle.putString("bizType", bizType);

        Intent it = new Intent(this, ZcyMainActivity.class);
        it.putExtras(bundle);
        startActivity(it);
        finish();
    }

    @Override
    public void onParseFailed(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        Log.e("ZCYPopupPushActivity ", "onParseFailed intent: " + intent);
        // No extras are set here, so the main activity receives no bizType on this path.
        Intent it = new Intent(this, ZcyMainActivity.class);
        startActivity(it);
        finish();
    }

    public ZCYPopupPushActivity() {
        super();
        this.viewCache = new LinkedHashMap<Integer, View>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public Map<Integer, View> viewCache;
}
