/*
 * Exposes a small native API to web pages in ZcyWebView. The JavaScript side calls these methods
 * by name, and each getter returns a JSON string shaped {data, code: 0} built with Gson. Login
 * details and privacy text come from Settings and LoginPrefs. The key/value cache methods parse a
 * JSON parameter string into a map, then read or write through Settings.getNativeData and
 * Settings.setNativeData; removal stores null. All storage calls use the WebView's context.
 */
package cn.gov.brinevo.gpcclient.module.bridge

import androidx.annotation.Keep
import android.webkit.JavascriptInterface

import cn.gov.brinevo.gpcclient.GPCClientApp
import cn.gov.brinevo.gpcclient.views.ZcyWebView

import com.google.gson.Gson
import com.google.gson.JsonObject

import java.lang.reflect.Type

import unnamed.LoginPrefs
import unnamed.Settings

@Keep
open class AndroidJsInterface(private val webView: ZcyWebView) {

    /**
     * 获取登录相关信息
     *
     * @return 包含登录信息的 json 字符串，格式:`{data: 登录信息, code: 0}`
     */
    @JavascriptInterface
    fun getLoginInfo(): String {
        // The login info is added as a JSON element, so data holds structured JSON rather than the
        // plain string that getLoginInfoStr returns.
        val loginInfo = Settings.getLoginInfo(webView.context)
        val response = JsonObject();
        response.add("data", loginInfo);
        response.addProperty("code", 0);
        return Gson().toJson(response);
    }
    @JavascriptInterface
    fun getLoginInfoStr(): String {
        // Same envelope as getLoginInfo, but data is added as a string property.
        val loginInfo = Settings.getLoginInfoStr(webView.context)
        val response = JsonObject();
        response.addProperty("data", loginInfo);
        response.addProperty("code", 0);
        return Gson().toJson(response);
    }

    /**
     * App 退出接口
     */
    @Keep
    @JavascriptInterface
    fun exitApp() {
        GPCClientApp.instance.exitApp()
    }

    /**
     * 获取隐私政策内容，返回`{data: 隐私政策, code: 0}`
     */
    @Keep
    @JavascriptInterface
    fun getPrivacyPolicy(param: String): String {
        val response = JsonObject();
        response.addProperty("data", LoginPrefs.getMobTecPrivacy(webView.context));
        response.addProperty("code", 0);
        return Gson().toJson(response);
    }

    /**
     * 获取本地缓存信息，用于临时存储少量数据，请用于存储如 h5 接口的 token 这种**只需要 h5 使用量小信息**
     *
     * @param param json 字符串，格式：{"key":""}
     * @return `{data: string}`
     */
    @Keep
    @JavascriptInterface
    fun getNativeData(param: String): String {
        // Gson parses param into an untyped map. The key value must be a JSON string or the
        // String? cast fails, and an absent key gives null.
        val paramsMap = Gson().fromJson<Map<*, *>>(param, Map::class.java as Type)
        val key = paramsMap["key"] as String?
        val response = JsonObject();
        response.addProperty("data", Settings.getNativeData(webView.context, key));
        response.addProperty("code", 0);
        return Gson().toJson(response)
    }

    /**
     * 存储本地缓存信息，用于临时存储少量数据，请用于存储如 h5 接口的 token 这种**只需要 h5 使用量小信息**
     *
     * @param param json 字符串，
     *
     * 格式：{"key":"", "value": ""}
     *
     * value 为字符串，如果想要存储对象，请先做 json 化。
     */
    @Keep
    @JavascriptInterface
    fun setNativeData(param: String) {
        // The value must already be a JSON string; an object or number here fails the String? cast
        // below.
        val paramsMap = Gson().fromJson<Map<*, *>>(param, Map::class.java as Type)
        val key = paramsMap["key"] as String?
        val value = paramsMap["value"] as String?
        Settings.setNativeData(webView.context, key, value)
    }

    /**
     * 移除本地缓存信息
     *
     * @param param json 字符串，
     *
     * 格式：{"key":""}
     */
    @Keep
    @JavascriptInterface
    fun removeNativeData(param: String) {
        val paramsMap = Gson().fromJson<Map<*, *>>(param, Map::class.java as Type)
        // Removal reuses the setter with a null value rather than a separate delete call.
        val key = paramsMap["key"] as String?
        Settings.setNativeData(webView.context, key, null)
    }
}
