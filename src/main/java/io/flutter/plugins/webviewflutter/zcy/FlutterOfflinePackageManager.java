/*
 * Bridges a Flutter method channel to the offline resource mapping. The constructor registers this
 * object as the handler. An "updateOfflineConfig" call passes its map of request URL to local file
 * path to the shared WebResourceManager, whose getWebResourceResponse then serves those files.
 * Other method names get a fixed string or notImplemented, and dispose detaches the handler.
 */
package io.flutter.plugins.webviewflutter.zcy;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

/**
 * flutter 离线包管理
 */
public class FlutterOfflinePackageManager implements MethodChannel.MethodCallHandler {

    private final MethodChannel methodChannel;

    /**
     * 构造函数。
     *
     * @param messenger 消息管理器
     */

    public FlutterOfflinePackageManager(BinaryMessenger messenger) {
        this.methodChannel = new MethodChannel(messenger, "plugins.flutter.io/offline_package");
        methodChannel.setMethodCallHandler(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (call.method) {
            case "updateOfflineConfig":
                // The cast is unchecked. A null or empty map leaves the previous mapping in place,
                // yet the caller still gets the success reply.
                Map<String, String> resMap = (Map<String, String>) call.arguments();
                WebResourceManager.getInstance().updateWebResourceMapping(resMap);
                result.success("离线包配置更新");
                break;
            case "startOffline":
                result.success("离线包开启");
                break;
            case "closeOffline":
                result.success("离线包关闭");
                break;
            default:
                result.notImplemented();
                break;
        }
    }

    public void dispose() {
        methodChannel.setMethodCallHandler(null);
    }
}
