// Stand-in for MobTech's MobSDK core (served by MobTech's own repository only): keeps the app context and keys
// and the privacy grant; the privacy policy text comes from MobTech's server, which is not here, so its request
// fails.
package com.mob;

import android.content.Context;

public final class MobSDK {
    private static Context context;
    private static boolean policyGranted;

    private MobSDK() {
    }

    public static void init(Context context, String appKey, String appSecret) {
        MobSDK.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static void submitPolicyGrantResult(boolean granted) {
        policyGranted = granted;
    }

    public static void getPrivacyPolicyAsync(int type, PrivacyPolicy.OnPolicyListener listener) {
        listener.onFailure(new IllegalStateException("MobTech privacy policy server is not reachable"));
    }
}
