// Stand-in for the Aliyun push SDK's popup (vendor-channel) notice screen (the SDK is not served by any registry):
// an activity that reads the clicked notice from its intent ("title", "summary", "extraMap" as a JSON object, see
// PushIntents) and hands it to the app; an intent that does not carry a readable notice goes to onParseFailed.
package com.alibaba.sdk.android.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.Map;

public abstract class AndroidPopupActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        String summary = intent.getStringExtra("summary");
        Map<String, String> extMap;
        try {
            extMap = PushIntents.toMap(intent.getStringExtra("extraMap"));
        } catch (Exception e) {
            extMap = null;
        }
        if (title == null || summary == null || extMap == null) {
            onParseFailed(intent);
        } else {
            onSysNoticeOpened(title, summary, extMap);
        }
    }

    protected abstract void onSysNoticeOpened(String title, String summary, Map<String, String> extMap);

    public abstract void onParseFailed(Intent intent);
}
