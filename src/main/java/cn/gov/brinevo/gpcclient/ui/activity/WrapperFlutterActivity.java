/*
 * Hosts Flutter content through FlutterFragmentActivity and adds only a public view map, which the
 * constructor sets to an empty LinkedHashMap.
 */
package cn.gov.brinevo.gpcclient.ui.activity;

import android.annotation.SuppressLint;
import android.view.View;

import io.flutter.embedding.android.FlutterFragmentActivity;

import java.util.LinkedHashMap;
import java.util.Map;

@SuppressLint("Registered")
public class WrapperFlutterActivity extends FlutterFragmentActivity {

    public WrapperFlutterActivity() {
        super();
        viewCache = new LinkedHashMap();
    }

    public Map<Integer, View> viewCache;
}
