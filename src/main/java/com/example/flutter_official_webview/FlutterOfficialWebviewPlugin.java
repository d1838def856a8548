/*
 * Connects a Flutter method channel named "flutter_official_webview" to native handlers and
 * registers a file preview platform view. onAttachedToEngine sets up the channel and the view
 * factory. onMethodCall then builds a new handler for each call, chosen by method name, and passes
 * it the current activity, the method name, the arguments and the result; unknown names get
 * notImplemented. The ActivityAware callbacks supply the activity and register an activity result
 * listener. That listener forwards request code 1101 to the handler saved by the latest
 * showFileSelector call.
 */
package com.example.flutter_official_webview;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.example.flutter_official_webview.handler.DownloadAndPreviewFileHandler;
import com.example.flutter_official_webview.handler.DownloadFileHandler;
import com.example.flutter_official_webview.handler.PickImageHandler;
import com.example.flutter_official_webview.handler.PreviewFileHandler;
import com.example.flutter_official_webview.handler.ScanQRHandler;
import com.example.flutter_official_webview.handler.ShowFileSelectorHandler;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import unnamed.FilePreviewPlatformViewFactory;

public class FlutterOfficialWebviewPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware, PluginRegistry.ActivityResultListener {
    /**
     * Created in onAttachedToEngine; onDetachedFromEngine dereferences it, so that method assumes
     * attach ran first.
     */
    private MethodChannel channel;

    /**
     * Set on activity attach and cleared on detach; handlers and the selector callback receive it
     * as is, so they may get null between detach and reattach.
     */
    private Activity activity;

    /**
     * Replaced on each showFileSelector call and not cleared on activity detach, so it survives a
     * configuration change.
     */
    private ShowFileSelectorHandler fileSelectorHandler;

    /**
     * Kept so the listener can be removed from the same binding it was added to.
     */
    private ActivityPluginBinding activityBinding;


    /**
     * Handles request code 1101 like the anonymous listener below: the saved selector handler gets
     * the activity, result code and intent.
     */
    @Override // io.flutter.plugin.common.PluginRegistry.ActivityResultListener
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("requestCode => " + requestCode + ", resultCode => " + resultCode);
        switch (requestCode) {
            // result of the file selector
            case 1101:
                if (fileSelectorHandler != null) {
                    fileSelectorHandler.q(activity, resultCode, data);
                }
                // Returns true for 1101 even when no handler is stored, so the result counts as
                // consumed; any other code returns false and is left to other listeners.
                return true;
        }
        return false;
    }

    /**
     * This instance is what onAttachedToActivity registers, and it is held in a field so
     * onDetachedFromActivity can remove exactly the same object.
     */
    private final PluginRegistry.ActivityResultListener activityResultListener = new PluginRegistry.ActivityResultListener() {
        @Override // io.flutter.plugin.common.PluginRegistry.ActivityResultListener
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            System.out.println("requestCode333 => " + requestCode + ", resultCode => " + resultCode);
            switch (requestCode) {
                // result of the file selector
                case 1101:
                    // Only the handler from the most recent showFileSelector call receives the
                    // result, because each showFileSelector call replaces it.
                    if (fileSelectorHandler != null) {
                        fileSelectorHandler.q(activity, resultCode, data);
                    }
                    return true;
            }
            return false;
        }
    };

    @Override // io.flutter.embedding.engine.plugins.FlutterPlugin
    public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        BinaryMessenger binaryMessenger = flutterPluginBinding.getBinaryMessenger();
        // Calls from Dart arrive here only if they use this same channel name.
        channel = new MethodChannel(binaryMessenger, "flutter_official_webview");
        channel.setMethodCallHandler(this);
        // The file preview view of the web pages' documents.
        flutterPluginBinding.getPlatformViewRegistry().registerViewFactory(FilePreviewPlatformViewFactory.VIEW_TYPE,
                new FilePreviewPlatformViewFactory(binaryMessenger));
    }

    @Override // io.flutter.plugin.common.MethodChannel.MethodCallHandler
    public void onMethodCall(@NonNull MethodCall methodCall, @NonNull MethodChannel.Result result) {
        // Stays null on the default path, so after notImplemented the handle call below is skipped
        // and the result is answered only once.
        LocalMethodCallHandler methodCallHandler = null;
        // Kept across other calls, so a selector result reaches the latest showFileSelector call.
        String method = methodCall.method;
        // Each call gets a fresh handler object, so no handler state carries over between calls
        // except the saved file selector handler.
        switch (method) {
            case "getLaunchInfo":
                methodCallHandler = new LaunchInfoHandler();
                break;
            case "getLoginInfo":
                methodCallHandler = new LoginInfoHandler();
                break;
            case "enterIMSessionScene":
                methodCallHandler = new EnterIMSessionSceneHandler();
                break;
            case "setNativeData":
                methodCallHandler = new SetNativeDataHandler();
                break;
            case "removeNativeData":
                methodCallHandler = new KeyValueCallHandler();
                break;
            case "previewFile":
                methodCallHandler = new PreviewFileHandler();
                break;
            case "getDeviceInfo":
                methodCallHandler = new DeviceInfoHandler();
                break;
            case "getNetInfo":
                methodCallHandler = new NetInfoHandler();
                break;
            case "share":
                methodCallHandler = new ShareHandler();
                break;
            case "queryFilesStatus":
                methodCallHandler = new QueryFilesStatusHandler();
                break;
            case "copy":
                methodCallHandler = new CopyHandler();
                break;
            case "downloadAndPreviewFile":
                methodCallHandler = new DownloadAndPreviewFileHandler();
                break;
            case "getNativeData":
                methodCallHandler = new GetNativeDataHandler();
                break;
            case "enterIMMessagesScene":
                methodCallHandler = new EnterIMMessagesSceneHandler();
                break;
            case "pickImage":
                methodCallHandler = new PickImageHandler();
                break;
            case "downloadFile":
                methodCallHandler = new DownloadFileHandler();
                break;
            case "finishTopActivity":
                methodCallHandler = new FinishTopActivityHandler();
                break;
            case "showFileSelector":
                methodCallHandler = new ShowFileSelectorHandler();
                // Saved before handle runs below, so a result for request code 1101 that arrives
                // later is forwarded to this instance.
                fileSelectorHandler = (ShowFileSelectorHandler) methodCallHandler;
                break;
            case "exitApp":
                methodCallHandler = new ExitAppHandler();
                break;
            case "scanQR":
                methodCallHandler = new ScanQRHandler();
                break;
            default:
                result.notImplemented();
                break;
        }
        if (methodCallHandler != null) {
            // The activity may be null if no activity is attached when the call arrives.
            methodCallHandler.handle(activity, methodCall.method, methodCall.arguments, result);
        }
    }

    @Override // io.flutter.embedding.engine.plugins.FlutterPlugin
    public void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        // Stops the channel from delivering further calls to this plugin.
        channel.setMethodCallHandler(null);
    }

    @Override // io.flutter.embedding.engine.plugins.activity.ActivityAware
    public void onAttachedToActivity(@NonNull ActivityPluginBinding activityPluginBinding) {
        activity = activityPluginBinding.getActivity();
        activityBinding = activityPluginBinding;
        // Each attach adds the listener once, and detach removes it, so a configuration change
        // does not leave two registrations.
        activityPluginBinding.addActivityResultListener(activityResultListener);
    }

    /**
     * These callbacks release the activity and the registered listener, and attach to the new one.
     */
    @Override // io.flutter.embedding.engine.plugins.activity.ActivityAware
    public void onDetachedFromActivityForConfigChanges() {
        // Runs the full detach, so the listener is removed and the activity cleared until
        // reattach.
        onDetachedFromActivity();
    }

    @Override // io.flutter.embedding.engine.plugins.activity.ActivityAware
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding activityPluginBinding) {
        // Reattaching reuses onAttachedToActivity, which registers the listener on the new
        // binding.
        onAttachedToActivity(activityPluginBinding);
    }

    @Override // io.flutter.embedding.engine.plugins.activity.ActivityAware
    public void onDetachedFromActivity() {
        // The null check lets detach run twice, or before any attach, without failing.
        if (activityBinding != null) {
            activityBinding.removeActivityResultListener(activityResultListener);
            activityBinding = null;
        }
        activity = null;
    }
}
