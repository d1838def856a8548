package com.brinevo.mobile_ca.ca_core_huixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alnerel.hxcertcore.activity.HXCertCoreActivity;
import com.alnerel.hxcertcore.bean.ConfigeInfo;
import com.alnerel.hxcertcore.config.ConstantConfig;
import com.alnerel.hxcertcore.hxJSBridge.HXBridgeWebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.GeneratedPluginRegistrant;

@RunWith(RobolectricTestRunner.class)
public class CaCoreHuixinPluginTest {
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    private final FlutterEngine engine = new FlutterEngine(host);
    private final List<String> replies = new ArrayList<>();
    private final List<String> toDart = new ArrayList<>();

    @After
    public void tearDown() {
        DartExecutor.dartSide = null;
    }

    private void call(String method, Object arguments) {
        engine.getDartExecutor().callFromDart("ca_core_huixin", new MethodCall(method, arguments), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                replies.add("success:" + result);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                replies.add("error:" + errorCode);
            }

            @Override
            public void notImplemented() {
                replies.add("notImplemented");
            }
        });
    }

    /** The page the started certificate screen loads. */
    private HXCertCoreActivity openedScreen() {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HXCertCoreActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(HXCertCoreActivity.class, started).setup().get();
    }

    @Test
    public void pagesOpenWithTheRequestAndEventsReachDart() throws Exception {
        GeneratedPluginRegistrant.registerWith(engine);
        DartExecutor.dartSide = (channel, method, arguments, reply) ->
                toDart.add(channel + " " + method + " " + ((Map<?, ?>) arguments).get("action") + " " + ((Map<?, ?>) arguments).get("rslt"));

        call("openCaManagerListPage", "{\"uniscid\":\"91330000MA0000000X\",\"name\":\"Example Co\"}");
        HXCertCoreActivity manager = openedScreen();
        ConfigeInfo info = (ConfigeInfo) manager.getIntent().getSerializableExtra("ConfigeInfo");
        assertEquals("certManage", info.getOptionType());
        assertEquals("91330000MA0000000X", info.getUniscid());
        assertEquals(ConstantConfig.certManageUrl, shadowOf(manager.webView).getLastLoadedUrl());

        // a management action of the page comes back as an action event
        HXBridgeWebView.JSBridge bridge = (HXBridgeWebView.JSBridge) shadowOf(manager.webView).getJavascriptInterface("HXJSBridge");
        bridge.callHandler("deleteApplication", "{\"appName\":\"noSuchApp\",\"adminPin\":\"123456789\"}", "cb1");
        long end = System.currentTimeMillis() + 10000;
        while (toDart.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("[ca_core_huixin receiveActionEvent deleteApplication fail]", toDart.toString());

        call("openCaUsePage", "{\"businessType\":\"1\"}");
        assertEquals(ConstantConfig.directUseCertUrl, shadowOf(openedScreen().webView).getLastLoadedUrl());
        call("openCaUsePage", null);
        assertEquals("[success:null, success:null, notImplemented]", replies.toString());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() == null);
    }
}
