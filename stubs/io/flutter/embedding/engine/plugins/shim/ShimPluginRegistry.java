// Stand-in for the Flutter engine's registry of v1 plugins on a v2 engine (the engine is not part of this project):
// each registrar hands a v1 plugin the engine's messenger, the application context and the host activity once the
// engine is attached to one.
package io.flutter.embedding.engine.plugins.shim;

import android.app.Activity;
import android.content.Context;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.PluginRegistry;

public class ShimPluginRegistry {
    private final FlutterEngine flutterEngine;
    private Activity activity;

    public ShimPluginRegistry(FlutterEngine flutterEngine) {
        this.flutterEngine = flutterEngine;
        flutterEngine.getPlugins().add(new Aggregator());
    }

    public PluginRegistry.Registrar registrarFor(String pluginKey) {
        return new PluginRegistry.Registrar() {
            @Override
            public Activity activity() {
                return activity;
            }

            @Override
            public BinaryMessenger messenger() {
                return flutterEngine.getDartExecutor();
            }

            @Override
            public Context context() {
                return flutterEngine.getApplicationContext();
            }
        };
    }

    /** Follows the engine's host activity for the registrars. */
    private class Aggregator implements FlutterPlugin, ActivityAware {
        @Override
        public void onAttachedToEngine(FlutterPluginBinding binding) {
        }

        @Override
        public void onDetachedFromEngine(FlutterPluginBinding binding) {
        }

        @Override
        public void onAttachedToActivity(ActivityPluginBinding binding) {
            activity = binding.getActivity();
        }

        @Override
        public void onDetachedFromActivityForConfigChanges() {
            activity = null;
        }

        @Override
        public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
            activity = binding.getActivity();
        }

        @Override
        public void onDetachedFromActivity() {
            activity = null;
        }
    }
}
