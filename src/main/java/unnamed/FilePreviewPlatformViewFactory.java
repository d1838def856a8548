/*
 * Flutter platform-view factory that builds one FilePreviewPlatformView for each Dart view.
 * Creation params are decoded with the standard message codec, and each view gets the shared
 * messenger and its view id.
 */
package unnamed;

import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

/** Makes the FilePreviewPlatformView of a Dart AndroidView, from its creation params (path, fileName, tbsLicenseKey). */
public final class FilePreviewPlatformViewFactory extends PlatformViewFactory {
    public static final String VIEW_TYPE = "FilePreviewFlutterPlatformView";

    private final BinaryMessenger messenger;

    public FilePreviewPlatformViewFactory(BinaryMessenger messenger) {
        super(StandardMessageCodec.INSTANCE);
        this.messenger = messenger;
    }

    @SuppressWarnings("unchecked")
    @Override
    public PlatformView create(Context context, int viewId, Object args) {
        // A non-map argument fails this cast with ClassCastException; null passes through to the
        // view.
        return new FilePreviewPlatformView(context, messenger, viewId, (Map<String, Object>) args);
    }
}
