// Stand-in for the AdScope SDK's OAID helper (see AMPSSplashAd here): no advertising-id service here, so no OAID.
package xyz.adscope.common.v2.dev.oaid;

import android.content.Context;

public final class OAIDHelper {
    private static final OAIDHelper INSTANCE = new OAIDHelper();

    public static OAIDHelper getInstance() {
        return INSTANCE;
    }

    public String getOAID(Context context) {
        return "";
    }
}
