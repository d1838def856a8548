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
    private static final String TAG = "GeneratedPluginRegistrant";

    public static void registerWith(@NonNull FlutterEngine flutterEngine) {
        ShimPluginRegistry shimPluginRegistry = new ShimPluginRegistry(flutterEngine);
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
            unnamed.FlutterLogPlugin.registerWith(shimPluginRegistry.registrarFor("unnamed.FlutterLogPlugin"));
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin flutter_log, unnamed.FlutterLogPlugin: " + e);
        }
    }
}
