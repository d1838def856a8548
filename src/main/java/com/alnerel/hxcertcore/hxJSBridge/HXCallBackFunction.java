package com.alnerel.hxcertcore.hxJSBridge;

/**
 * The answer to one call from the page.
 */
public interface HXCallBackFunction {
    void onCallBack(String data);
}
