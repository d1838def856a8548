package unnamed;

import android.content.Context;

import com.example.flutter_official_webview.LocalMethodCallHandler;

import io.flutter.plugin.common.MethodChannel;

import java.util.LinkedHashMap;
import java.util.Map;

public final class DeviceInfoHandler implements LocalMethodCallHandler {
    @Override
    public void handle(Context context, String action, Object arguments, MethodChannel.Result result) {
        di1.f(context, "context");
        di1.f(action, "action");

        // LinkedHashMap keeps insertion order, so the caller receives the keys in the order listed
        // here.
        Map map = new LinkedHashMap();
        map.put("mc", "1");
        map.put("platform", "Android");
        map.put("systemName", "Android");
        map.put("version", DeviceInfo3.Companion.getRelease());
        map.put("appVersion", DeviceInfo3.Companion.getAppVersionName(context));
        map.put("deviceId", DeviceInfo3.Companion.getDeviceId(context));
        // Width and height are joined with an asterisk, e.g. 1080 and 2400 give "1080*2400".
        map.put("screenPixel", DeviceInfo3.Companion.getScreenWidth(context) + "*" + DeviceInfo3.Companion.getScreenHeight(context));
        map.put("density", DeviceInfo3.Companion.getDensity(context));
        map.put("manufacturer", DeviceInfo3.Companion.getManufacturer());
        map.put("phoneType", DeviceInfo3.Companion.getProduct());
        map.put("brand", DeviceInfo3.Companion.getBrand());
        map.put("model", DeviceInfo3.Companion.getModel());
        map.put("board", DeviceInfo3.Companion.getBoard());
        map.put("fingerprint", DeviceInfo3.Companion.getFingerprint());
        map.put("hardware", DeviceInfo3.Companion.getHardware());
        map.put("host", DeviceInfo3.Companion.getHost());
        map.put("sdk", DeviceInfo3.Companion.getSdkInt());

        // With a null result the map is still built but never sent. Code 0 goes to wrapResult
        // together with the map.
        if (result != null) {
            result.success(wrapResult(0, map));
        }
    }

    @Override
    public Object wrapError(int code, String message) {
        return LocalMethodCallHandler.DefaultImpls.wrapError(this, code, message);
    }

    @Override
    public boolean isEnabled(Context context) {
        return LocalMethodCallHandler.DefaultImpls.isEnabled(this, context);
    }

    public Object wrapResult(int code, Object data) {
        return LocalMethodCallHandler.DefaultImpls.wrapResult(this, code, data);
    }
}
