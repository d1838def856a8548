/*
 * Forwards every ShareSDK outcome to the one ErrorCallback the subclass passes in, always through
 * its onError method, so the receiver tells success from failure only by the code.
 */
package unnamed;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

/**
 * Hears how a ShareSDK share ends and tells the share-complete callback: 0 done, -1 failed (with the
 * reason), -2 cancelled.
 */
public abstract class ShareHandlerBase implements PlatformActionListener {
    private final ErrorCallback shareCompleteHandler;

    protected ShareHandlerBase(ErrorCallback shareCompleteHandler) {
        this.shareCompleteHandler = shareCompleteHandler;
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        shareCompleteHandler.onError(0, "complete");
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        // String.valueOf turns a null message into the text "null", so the callback never gets a
        // null reason here.
        shareCompleteHandler.onError(-1, String.valueOf(throwable.getMessage()));
    }

    @Override
    public void onCancel(Platform platform, int action) {
        shareCompleteHandler.onError(-2, "cancel");
    }
}
