package io.flutter.plugins;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import io.flutter.Log;
import io.flutter.embedding.engine.FlutterEngine;

/**
 * Registers the app's Flutter plugins with the engine.
 */
@Keep
public final class GeneratedPluginRegistrant {
    private static final String TAG = "GeneratedPluginRegistrant";

    public static void registerWith(@NonNull FlutterEngine flutterEngine) {
        try {
            flutterEngine.getPlugins().add(new cn.gov.brinevo.flutter.plugins.face_collection.FaceCollectionPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin face_collection, cn.gov.brinevo.flutter.plugins.face_collection.FaceCollectionPlugin: " + e);
        }
    }
}
