// Stand-in for the Flutter engine's plugin callbacks and v1 registrar (the engine is not part of this project).
package io.flutter.plugin.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public interface PluginRegistry {
    interface ActivityResultListener {
        boolean onActivityResult(int requestCode, int resultCode, Intent data);
    }

    interface Registrar {
        Activity activity();

        BinaryMessenger messenger();

        Context context();
    }
}
