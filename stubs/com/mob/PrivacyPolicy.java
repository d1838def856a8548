// Stand-in for MobTech's privacy policy text (see MobSDK here).
package com.mob;

public class PrivacyPolicy {
    private String content;

    public String getContent() {
        return content;
    }

    public interface OnPolicyListener {
        void onComplete(PrivacyPolicy policy);

        void onFailure(Throwable throwable);
    }
}
