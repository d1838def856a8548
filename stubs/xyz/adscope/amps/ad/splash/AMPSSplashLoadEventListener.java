// Stand-in for the AdScope AMPS ad SDK's splash ad events (see AMPSSplashAd here).
package xyz.adscope.amps.ad.splash;

import xyz.adscope.amps.common.AMPSError;

public interface AMPSSplashLoadEventListener {
    void onAmpsAdLoaded();

    void onAmpsAdFailed(AMPSError error);

    void onAmpsAdShow();

    void onAmpsAdDismiss();

    void onAmpsAdClicked();
}
