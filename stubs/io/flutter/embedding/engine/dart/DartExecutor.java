// Stand-in for the Flutter engine's Dart executor (the engine is not part of this project): it routes the calls that
// Dart makes to the native handler set on each channel, and hands the calls that native code makes to Dart to
// whoever plays the Dart side (the start, or a test), or logs them when nobody does.
package io.flutter.embedding.engine.dart;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class DartExecutor implements BinaryMessenger {
    /** The Dart side: receives each call that native code makes to Dart. */
    public interface DartSide {
        void onMethodCall(String channel, String method, Object arguments, MethodChannel.Result reply);
    }

    public static DartSide dartSide;

    private final Map<String, MethodChannel.MethodCallHandler> handlers = new LinkedHashMap<>();

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    @Override
    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    @Override
    public void invokeMethod(String channel, String method, Object arguments, MethodChannel.Result callback) {
        DartSide side = dartSide;
        if (side != null) {
            side.onMethodCall(channel, method, arguments, callback);
        } else {
            Log.i("DartExecutor", channel + " -> Dart: " + method + " " + arguments);
        }
    }

    /** A call from Dart; false when no native handler is set on the channel. */
    public boolean callFromDart(String channel, MethodCall call, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            return false;
        }
        try {
            handler.onMethodCall(call, result);
        } catch (RuntimeException e) {
            // As the engine does: a handler that throws answers Dart with an error, and the app goes on.
            result.error("error", e.getMessage(), null);
        }
        return true;
    }

    /** The channels that have a native handler. */
    public Set<String> getChannels() {
        return handlers.keySet();
    }
}
