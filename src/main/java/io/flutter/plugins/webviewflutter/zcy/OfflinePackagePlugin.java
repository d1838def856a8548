package io.flutter.plugins.webviewflutter.zcy;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

/**
 * The web view fork's offline packages: its channel lives while the plugin is attached to the engine.
 */
public final class OfflinePackagePlugin implements FlutterPlugin {
    private FlutterOfflinePackageManager offlinePackageManager;

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        offlinePackageManager = new FlutterOfflinePackageManager(binding.getBinaryMessenger());
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        offlinePackageManager.dispose();
        offlinePackageManager = null;
    }
}
