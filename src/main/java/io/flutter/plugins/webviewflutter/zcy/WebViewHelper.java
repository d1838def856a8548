/*
 * Writes cookies for a WebView. setCookies takes the domain out of the parameter map, toCookieList
 * formats each remaining entry as a cookie string, and syncCookie stores each string for that
 * domain in CookieManager and then flushes.
 */
package io.flutter.plugins.webviewflutter.zcy;

import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * WebView公共类
 */
public class WebViewHelper {

    /**同步cookies到 CookieManager
     * @param webView 目标 WebView
     * @param url 未使用
     * @param params cookie 参数，其中的 domain 会被取出作为域名
     */
    public static void setCookies(WebView webView, String url, Map<String, Object> params) {
        // Removing "domain" from the caller's map keeps it from becoming a cookie of its own. With
        // no domain, an empty one or no WebView, nothing is written.
        String domain = (String) params.remove("domain");
        if (webView != null && domain != null && !domain.isEmpty()) {
            syncCookie(webView, domain, toCookieList(domain, params));
        }
    }


    private static void syncCookie(WebView webView, String domain, List<String> cookies) {
        CookieSyncManager.createInstance(webView.getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        if (cookies != null && !cookies.isEmpty()) {
            for (String cookie : cookies) {
                cookieManager.setCookie(domain, cookie);
            }
        }

        // flush pushes the cookies just set to persistent storage.
        cookieManager.flush();
    }

    private static List<String> toCookieList(String domain, Map<String, Object> params) {
        if (params == null || params.isEmpty()) {
            return Collections.emptyList();
        }

        // For domain "a.com" and entry token=x, the loop below yields "token=x; path='/';
        // domain=a.com".
        String commonCookie = String.format("; path='/'; domain=%s", domain);

        List<String> fullCookie = new ArrayList(params.size());
        for (Map.Entry<String, Object> param : params.entrySet()) {
            fullCookie.add(String.format("%s=%s%s", param.getKey(), param.getValue(), commonCookie));
        }

        return fullCookie;
    }

}
