package unnamed;

import android.content.Context;

import io.flutter.plugin.common.MethodChannel;

public final class ContextActionHandler implements MethodCallHandler {
    @Override
    public void handle(Context context, String action, Object arguments, MethodChannel.Result result) {
        di1.f(context, "context");
        di1.f(action, "action");
        if (result != null) {
            // When result is null, no reply is sent and device info is never collected.
            result.success(new ResponseBuilder()
                    .build(DeviceInfo.INSTANCE.collect(context)));
        }
    }
}
