// Stand-in for the Flutter engine's messenger between native code and Dart (the engine is not part of this project).
// Method channels are carried as calls, not as encoded bytes.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** Sets (or, with null, clears) the native handler of a channel's calls from Dart. */
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** A call from native code to Dart on a channel; callback gets Dart's answer, if any. */
    void invokeMethod(String channel, String method, Object arguments, MethodChannel.Result callback);
}
