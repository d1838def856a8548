/*
 * Shares content through ShareSDK from a JSON request. share reads channel, type, url, text,
 * title, imageUrl and imagePath, looks up the named platform and dispatches by type to an image,
 * text or page helper. Each helper fills a Platform.ShareParams, registers this handler as the
 * platform's action listener and calls share, so results come back through this handler's listener
 * callbacks. The image helper also downloads the thumbnail bitmap before sharing.
 */
package unnamed;

import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.mob.MobSDK;
import com.mob.tools.utils.BitmapHelper;

import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class ShareHandler extends ShareHandlerBase {
    public ShareHandler(ErrorCallback shareCompleteHandler) {
        super(shareCompleteHandler);
        Intrinsics.checkNotNullParameter(shareCompleteHandler, "shareCompleteHandler");
    }

    /**
     * Sends the fields together with the downloaded thumbnail as raw image data. Failures inside
     * platform.share are only logged, while errors from the download are rethrown unchanged.
     */
    private void shareImage(Platform platform, String title, String text, String href, String thumbUrl, String imagePath) {
        // BitmapHelper declares checked Throwables; they are passed on unchanged
        try {
            final Platform.ShareParams sp = new Platform.ShareParams();
            sp.setUrl(href);
            sp.setText(text);
            sp.setTitle(title);
            sp.setImageUrl(thumbUrl);
            sp.setImagePath(imagePath);
            // The download runs synchronously on the caller's thread and finishes before the share
            // starts.
            sp.setImageData(BitmapHelper.getBitmap(BitmapHelper.downloadBitmap(MobSDK.getContext(), thumbUrl)));
            sp.setShareType(2);
            sp.setScence(0);
            platform.setPlatformActionListener(this);
            try {
                platform.share(sp);
            } catch (Exception e) {
                Log.i("ShareSDK=====错误","分享 - 平台: " + e);
            }
        } catch (Throwable thrown) {
            // Rethrows the original Throwable without wrapping, so checked exceptions escape even
            // though this method declares none.
            throw sneakyThrow(thrown);
        }
    }

    private void shareText(Platform platform, String title, String text) {
        final Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(text);
        sp.setTitle(title);
        platform.setPlatformActionListener(this);
        sp.setShareType(1);
        // Unlike shareImage, any exception from share here reaches the caller.
        platform.share(sp);
    }

    private void sharePage(Platform platform, String title, String text, String href, String thumbUrl, String imagePath) {
        final Platform.ShareParams sp = new Platform.ShareParams();
        sp.setUrl(href);
        sp.setText(text);
        sp.setTitle(title);
        sp.setImageUrl(thumbUrl);
        platform.setPlatformActionListener(this);
        sp.setShareType(4);
        platform.share(sp);
    }

    /**
     * optString gives an empty string rather than null for any missing key.
     */
    public void share(JSONObject params) {
        Intrinsics.checkNotNullParameter(params, "params");
        String channel = params.optString("channel");
        String href = params.optString("url");
        String type = params.optString("type");
        String text = params.optString("text");
        String title = params.optString("title");
        String thumbUrl = params.optString("imageUrl");
        String imagePath = params.optString("imagePath");

        Platform platform = ShareSDK.getPlatform(channel);
        Log.i(">>>>>>share","channel:" + channel + "; type:" + type + "; url:" + href +
                "; text:" + text + ", title:" + title + ", imageUrl:" + thumbUrl + ", imagePath:" + imagePath);
        // When no platform is found, nothing is shared and no callback fires.
        if (platform != null) {
            Intrinsics.checkNotNullExpressionValue(type, "type");
            Locale locale = Locale.getDefault();
            Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");
            String upperCase = type.toUpperCase(locale);
            Intrinsics.checkNotNullExpressionValue(upperCase, "this as java.lang.String).toUpperCase(locale)");
            // Matches the upper-cased type first by hash and then by equals, so case is ignored:
            // "page" runs sharePage, "Text" runs shareText, "image" runs shareImage, and any other
            // value does nothing.
            int hashCode = upperCase.hashCode();
            if (hashCode != 2448015) {
                if (hashCode != 2571565) {
                    if (hashCode == 69775675 && upperCase.equals("IMAGE")) {
                        shareImage(platform, title, text, href, thumbUrl, imagePath);
                    }
                } else if (upperCase.equals("TEXT")) {
                    shareText(platform, title, text);
                }
            } else if (upperCase.equals("PAGE")) {
                sharePage(platform, title, text, href, thumbUrl, imagePath);
            }
        }
    }

    /**
     * The cast to T is erased, so the original Throwable is thrown unchanged while Java treats it
     * as unchecked. The RuntimeException return type lets callers write throw sneakyThrow(...).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
