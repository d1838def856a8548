/*
 * Replies to a method call with the device details DeviceInfo4 collects for the context, wrapped
 * by ResponseBuilder. Context and action must be non-null. When result is null, nothing is
 * gathered or sent.
 */
package unnamed;

import android.content.Context;

import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

public final class DeviceInfoHandler2 implements MethodCallHandler {
    @Override
    public void handle(Context context, String action, Object arguments, final MethodChannel.Result result) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(action, "action");
        if (result != null) {
            Map<String, Object> map = DeviceInfo4.INSTANCE.getDeviceInfo(context);
            result.success((new ResponseBuilder()).build(map));
        }
    }
}
