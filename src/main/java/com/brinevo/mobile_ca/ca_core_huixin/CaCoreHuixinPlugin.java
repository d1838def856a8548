package com.brinevo.mobile_ca.ca_core_huixin;

import android.content.Context;

import androidx.annotation.NonNull;

import io.flutter.Log;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.util.Map;

/**
 * CaCoreHuixinPlugin
 */
public class CaCoreHuixinPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    /// The MethodChannel that will the communication between Flutter and native Android
    ///
    /// This local reference serves to register the plugin with the Flutter Engine and unregister it
    /// when the Flutter Engine is detached from the Activity
    private MethodChannel channel;
    private CaHuixinManager caHuixinManager;

    @Override
    public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        Log.d("huixin_ca", "======onAttachedToEngine===============");
        // The channel name must be the same on the Flutter side for calls to reach this handler.
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "ca_core_huixin");
        channel.setMethodCallHandler(this);
        init(flutterPluginBinding.getApplicationContext());
    }

    /**
     * Registration entry for the older Registrar embedding; it does the same setup as
     * onAttachedToEngine.
     */
    public static void registerWith(PluginRegistry.Registrar registrar) {
        Log.d("huixin_ca", "======registerWith===============");
        CaCoreHuixinPlugin caCoreHuixinPlugin = new CaCoreHuixinPlugin();
        caCoreHuixinPlugin.channel = new MethodChannel(registrar.messenger(), "ca_core_huixin");
        caCoreHuixinPlugin.channel.setMethodCallHandler(caCoreHuixinPlugin);
        caCoreHuixinPlugin.init(registrar.context());
    }

    /**
     * The manager must exist before registerObserver, which calls into it.
     */
    private void init(Context context) {
        caHuixinManager = new CaHuixinManager(context);
        registerObserver();
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        Log.d("huixin_ca", "======onMethodCall===============" + call.method + "manager: " + call.arguments());
        // Both methods need a non-empty String argument; any other method or argument gets
        // notImplemented.
        if (validParamsMethod(call, "openCaManagerListPage")) {
            caHuixinManager.startCaManagerPage((String) call.arguments());
            result.success(null);
        } else if (validParamsMethod(call, "openCaUsePage")) {
            caHuixinManager.startCaUsePage((String) call.arguments());
            result.success(null);
        } else {
            result.notImplemented();
        }
    }

    /**
     * True only when the method name matches and the argument is a non-empty String.
     */
    private boolean validParamsMethod(MethodCall call, String method) {
        if (!method.equals(call.method)) {
            return false;
        }
        return !(!(call.arguments() instanceof String) || ((String) call.arguments()).length() <= 0);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
    }

    private void registerObserver() {
        // Manager callbacks are forwarded to Flutter under the same method names.
        caHuixinManager.registerCaObserve(new CaHuixinObserve() {
            @Override
            public void receiveCaMessage(Map<String, Object> msg) {
                channel.invokeMethod("receiveCaMessage", msg);
            }

            @Override
            public void receiveActionEvent(Map<String, Object> event) {
                channel.invokeMethod("receiveActionEvent", event);
            }
        });
    }
}
