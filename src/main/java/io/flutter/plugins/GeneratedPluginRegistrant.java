/*
 * Registers seven Flutter plugins with the given engine. Six are added to the engine's plugin
 * registry. One registers through a registrar taken from a ShimPluginRegistry wrapped around the
 * same engine. Each registration sits in its own try block, so a plugin that throws is logged and
 * the rest still register.
 */
package io.flutter.plugins;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import io.flutter.Log;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.shim.ShimPluginRegistry;

/**
 * Registers the app's Flutter plugins with the engine.
 */
@Keep
public final class GeneratedPluginRegistrant {
    /**
     * Log tag for registration failures.
     */
    private static final String TAG = "GeneratedPluginRegistrant";

    public static void registerWith(@NonNull FlutterEngine flutterEngine) {
        // The shim adapts the engine to the older registrar API. Only the log plugin below uses
        // it.
        ShimPluginRegistry shimPluginRegistry = new ShimPluginRegistry(flutterEngine);
        // Only Exception is caught, so an Error such as a missing class still stops registration.
        try {
            flutterEngine.getPlugins().add(new cn.gov.brinevo.flutter.plugins.face_collection.FaceCollectionPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin face_collection, cn.gov.brinevo.flutter.plugins.face_collection.FaceCollectionPlugin: " + e);
        }
        try {
            flutterEngine.getPlugins().add(new com.brinevo.mobile_ca.ca_core_huixin.CaCoreHuixinPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin ca_core_huixin, com.brinevo.mobile_ca.ca_core_huixin.CaCoreHuixinPlugin: " + e);
        }
        try {
            // The registrar is keyed by the plugin's class name.
            unnamed.FlutterLogPlugin.registerWith(shimPluginRegistry.registrarFor("unnamed.FlutterLogPlugin"));
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin flutter_log, unnamed.FlutterLogPlugin: " + e);
        }
        try {
            flutterEngine.getPlugins().add(new com.example.flutter_official_webview.FlutterOfficialWebviewPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin flutter_official_webview, com.example.flutter_official_webview.FlutterOfficialWebviewPlugin: " + e);
        }
        try {
            flutterEngine.getPlugins().add(new com.brinevo.mobile.flutter_scan_code.FlutterScanCodePlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin flutter_scan_code, com.brinevo.mobile.flutter_scan_code.FlutterScanCodePlugin: " + e);
        }
        try {
            flutterEngine.getPlugins().add(new io.flutter.plugins.webviewflutter.zcy.OfflinePackagePlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin offline_package, io.flutter.plugins.webviewflutter.zcy.OfflinePackagePlugin: " + e);
        }
        try {
            flutterEngine.getPlugins().add(new com.brinevo.mobile.advertise.AdvertisePlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin advertise, com.brinevo.mobile.advertise.AdvertisePlugin: " + e);
        }
    }
}
