package com.alnerel.hxcertcore.hxJSBridge;

/**
 * A handler the page calls by name through {@link HXBridgeWebView}; it answers through the callback.
 */
public interface HXBridgeHandler {
    void handler(String data, HXCallBackFunction function);
}
