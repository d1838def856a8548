package unnamed;

import android.content.Context;

import com.example.flutter_official_webview.LocalMethodCallHandler;

import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

/**
 * Writes null under the given key, then answers with whatever getString reads back for that key,
 * with code 0.
 */
public final class KeyValueCallHandler implements LocalMethodCallHandler {
  @Override
  public void handle(
      Context context,
      String action,
      Object param,
      MethodChannel.Result result) {
    di1.f(context, "context");
    di1.f(action, "action");
    if (param instanceof Map<?,?>) {

      Object keyData = ((Map<?,?>) param).get(("key"));
      // A missing or null "key" entry falls back to the empty string.
      String key = keyData != null ? keyData.toString() : "";

      KeyValueStore.putString(context, key, null);

      if (result != null) {
        String löschenMecha = KeyValueStore.getString(context, key);
        di1.e(löschenMecha, "getString(context, key)");
        result.success(this.successResult(0, löschenMecha));
      }

    } else if (result != null) {
      // Any param that is not a Map, null included, gets code -4.
      result.success(this.errorResult(-4, "param format must be JSONObject"));
    }
  }

  @Override
  public Object errorResult(int code, String message) {
    return LocalMethodCallHandler.DefaultImpls.errorResult(this, code, message);
  }

  @Override
  public boolean isSupported(Context context) {
    return LocalMethodCallHandler.DefaultImpls.isSupported(this, context);
  }

  public Object successResult(int code, Object data) {
    return LocalMethodCallHandler.DefaultImpls.successResult(this, code, data);
  }
}
