/*
 * Lets a page's script call named Java handlers and get their answers back. Each finished page
 * load injects a script that defines WebViewJavascriptBridge. Its callHandler keeps the page
 * callback under a generated id and passes name, data and id to the JSBridge interface, which
 * posts to the main thread. There the handler is looked up in the shared map and given a callback
 * that evaluates _handleResponse with the id and the answer, so answers reach the page
 * asynchronously.
 */
package com.alnerel.hxcertcore.hxJSBridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alnerel.hxcertcore.utils.LogUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The certificate pages' web view with a JS bridge: the page calls
 * {@code WebViewJavascriptBridge.callHandler(name, data, callback)} (the script is put into each page when it has
 * loaded), which reaches the Java interface "HXJSBridge"; the handler registered under that name runs on the main
 * thread and its answer goes back to the page's callback.
 */
public class HXBridgeWebView extends WebView {
    /**
     * The leading check returns early when the bridge already exists, so injecting it again keeps
     * pending callbacks. A call without a page callback sends an empty id, and its answer matches
     * nothing and is dropped.
     */
    private static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge){return;}"
            + "var callbacks={},id=0;"
            + "window.WebViewJavascriptBridge={"
            + "callHandler:function(name,data,callback){var callbackId='';"
            + "if(callback){callbackId='cb_'+(++id)+'_'+new Date().getTime();callbacks[callbackId]=callback;}"
            + "HXJSBridge.callHandler(name,typeof data==='string'?data:JSON.stringify(data||{}),callbackId);},"
            + "_handleResponse:function(callbackId,data){var callback=callbacks[callbackId];"
            + "if(callback){delete callbacks[callbackId];callback(data);}}};"
            + "var event=document.createEvent('Events');event.initEvent('WebViewJavascriptBridgeReady');"
            + "event.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(event);})();";

    private final Map<String, HXBridgeHandler> handlers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public HXBridgeWebView(Context context) {
        super(context);
        init();
    }

    public HXBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HXBridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new JSBridge(), "HXJSBridge");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                evaluateJavascript(BRIDGE_JS, null);
            }
        });
    }

    public void registerHandler(String handlerName, HXBridgeHandler handler) {
        handlers.put(handlerName, handler);
    }

    private void callHandler(String handlerName, String data, String callbackId) {
        HXBridgeHandler handler = handlers.get(handlerName);
        // An unknown name is only logged: the page callback is never answered and stays in its
        // table.
        if (handler == null) {
            LogUtil.log(Log.WARN, "no handler: " + handlerName);
            return;
        }
        // evaluateJavascript needs the UI thread, so the answer is posted. quote() turns both
        // values into string literals, so the page receives the answer as text to parse.
        handler.handler(data, answer -> mainHandler.post(() ->
                evaluateJavascript("WebViewJavascriptBridge._handleResponse(" + JSONObject.quote(callbackId) + ","
                        + JSONObject.quote(answer) + ")", null)));
    }

    /** What the page's script calls. */
    public class JSBridge {
        @JavascriptInterface
        public void callHandler(String handlerName, String data, String callbackId) {
            mainHandler.post(() -> HXBridgeWebView.this.callHandler(handlerName, data, callbackId));
        }
    }
}
