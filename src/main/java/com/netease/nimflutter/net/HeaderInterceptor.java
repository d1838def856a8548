/*
 * Adds headers to every outgoing OkHttp request: an escaped user agent, a JSON content type, an
 * authorization value built from a stored token type and access token, and an IM token read from
 * the Flutter shared preferences. Each intercept call rereads the preferences, so updated tokens
 * apply to the next request without rebuilding the client.
 */
package com.netease.nimflutter.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.WebSettings;

import androidx.annotation.NonNull;

import cn.gov.brinevo.gpcclient.GPCClientApp;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {

  private static final String USER_AGENT = "User-Agent";
  private static final String CONTENT_TYPE = "Content-Type";
  private static final String AUTHORIZATION = "Authorization";
  private static final String SUPPORT_CONTENT_TYPE = "application/json; charset=UTF-8";
  private static final String IM_TOKEN = "Token";

  /**
   * Constant true, so the WebView user agent is always tried first.
   */
  private static final boolean JELLY_BEAN_VERSION = true;

  /**
   * Returns an empty string when either preference is missing; otherwise joins type and token with
   * a space, e.g. "Bearer" and "abc" give "Bearer abc".
   */
  private static String getAuthorization(@NonNull Context context) {
    SharedPreferences sp = context.getSharedPreferences("cai_share_preference",
        Context.MODE_PRIVATE);
    String tokenType = sp.getString("TOKEN_TYPE", null);
    String accessToken = sp.getString("ACCESS_TOKEN", null);
    if (tokenType == null || accessToken == null) {
      return "";
    }
    return String.format(Locale.getDefault(), "%s %s", tokenType, accessToken);
  }

  /**
   * Missing key yields an empty string, so the Token header is still sent, just empty.
   */
  private static String getImToken(@NonNull Context context) {
    SharedPreferences sp = context.getSharedPreferences("FlutterSharedPreferences",
        Context.MODE_PRIVATE);
    return sp.getString("flutter.sp_native_im_token", "");
  }

  /**
   * Uses the WebView default agent, falling back to the http.agent system property when that
   * throws or returns null.
   */
  public static String getUserAgent(@NonNull Context context) {
    String webUserAgent = null;

    if (JELLY_BEAN_VERSION) {
      try {
        webUserAgent = WebSettings.getDefaultUserAgent(context);
      } catch (Exception ignore) {
      }
    }

    if (webUserAgent == null) {
      webUserAgent = System.getProperty("http.agent");
    }

    // Escape non-printable and non-ASCII characters so the header value stays valid
    StringBuilder builder = new StringBuilder();
    // When both sources are null the loop never runs and the result is an empty string.
    final int length = webUserAgent != null ? webUserAgent.length() : 0;
    for (int i = 0; i < length; i++) {
      char c = webUserAgent.charAt(i);
      if (c > 0x1f && c < 0x7f) {
        builder.append(c);
      } else {
        builder.append(String.format("\\u%04x", (int) c));
      }
    }
    return builder.toString();
  }

  @NonNull
  @Override
  public Response intercept(@NonNull Chain chain) throws IOException {
    // The application instance serves as the Context for preference and WebView access.
    Context context = GPCClientApp.Companion.getInstance();
    Request request = chain.request();
    // User-Agent is removed first so the built value replaces any existing one; the other headers
    // are appended even when empty.
    return chain.proceed(request.newBuilder()
        .removeHeader(USER_AGENT)
        .addHeader(USER_AGENT, getUserAgent(context))
        .addHeader(CONTENT_TYPE, SUPPORT_CONTENT_TYPE)
        .addHeader(AUTHORIZATION, getAuthorization(context))
        .addHeader(IM_TOKEN, getImToken(context))
        .build());
  }
}
