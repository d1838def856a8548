// Stand-in for the AdScope AMPS ad SDK's splash ad (xyz.adscope.amps, served by no registry): a plain ad stand-in.
// There is no ad service here, so loading fails (as a request with no fill does) and nothing is shown.
package xyz.adscope.amps.ad.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import xyz.adscope.amps.common.AMPSError;
import xyz.adscope.amps.config.AMPSRequestParameters;

public class AMPSSplashAd {
    private final AMPSSplashLoadEventListener listener;
    private boolean destroyed;

    public AMPSSplashAd(Context context, AMPSRequestParameters parameters, AMPSSplashLoadEventListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed) {
                listener.onAmpsAdFailed(new AMPSError("-1", "no ad service"));
            }
        });
    }

    public void show(ViewGroup container) {
    }

    public void destroy() {
        destroyed = true;
    }
}
