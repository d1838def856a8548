/*
 * Reads a "key" entry from a map parameter, writes a null value for it through Settings, then
 * reads the key back and replies with code 0 and the string read. Any other parameter gets code
 * -4. Nothing is sent when result is null.
 */
package com.example.flutter_official_webview;

import android.content.Context;

import io.flutter.plugin.common.MethodChannel;

import kotlin.jvm.internal.Intrinsics;

import unnamed.Settings;

import java.util.Map;

public final class KeyValueCallHandler implements LocalMethodCallHandler {
  @Override
  public void handle(
      Context context,
      String action,
      Object param,
      MethodChannel.Result result) {
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(action, "action");
    if (param instanceof Map<?,?>) {

      Object keyData = ((Map<?,?>) param).get(("key"));
      // A missing or null "key" entry becomes the empty string, so both Settings calls still get a
      // non-null key.
      String key = keyData != null ? keyData.toString() : "";

      Settings.putString(context, key, null);

      if (result != null) {
        String löschenMecha = Settings.getString(context, key);
        Intrinsics.checkNotNullExpressionValue(löschenMecha, "getString(context, key)");
        result.success(this.successResult(0, löschenMecha));
      }

    } else if (result != null) {
      result.success(this.errorResult(-4, "param format must be JSONObject"));
    }
  }
}
