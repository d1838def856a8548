/*
 * Sets up MobSDK sharing and sends share requests onward, all through the static Companion
 * instance. init registers the app key and secret from APPConfig, then registers credentials for
 * WeChat, WeChat Moments and Dingding with ShareSDK. It then submits a granted privacy consent and
 * fetches the privacy policy asynchronously, and a listener saves the policy text through
 * LoginPrefs. share builds a ShareHandler around the caller's completion callback and passes it
 * the JSON parameters.
 */
package unnamed;

import android.content.Context;

import cn.sharesdk.dingding.friends.Dingding;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.example.config.APPConfig;
import com.mob.MobSDK;
import com.mob.PrivacyPolicy;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import static kotlin.TuplesKt.to;

import org.json.JSONObject;

public final class ShareSdkHelper {
    public static final Companion Companion;

    static {
        // The Companion is created in the static initializer, so ShareSdkHelper.Companion is ready
        // as soon as the class loads.
        Companion = new Companion(null);
    }

    public static final class Companion {

        /**
         * Saves the fetched privacy policy content for the context it was built with.
         */
        public static final class PolicyListener implements PrivacyPolicy.OnPolicyListener {
            final Context context;

            PolicyListener(Context context) {
                this.context = context;
            }

            @Override
            public void onComplete(PrivacyPolicy privacyPolicy) {
                // A null policy stores null. onFailure does nothing, so a failed fetch leaves the
                // stored value untouched.
                LoginPrefs.setMobTecPrivacy(this.context, privacyPolicy == null ? null : privacyPolicy.getContent());
            }

            @Override
            public void onFailure(Throwable th) {
            }
        }

        private Companion() {
        }

        /**
         * The marker argument is ignored and construction goes to the private constructor.
         */
        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }

        /**
         * MobSDK.init runs first with the app key and secret. After that each of the three
         * platforms gets a map with the same four keys: AppId and AppSecret taken from
         * thirdSdkInfo, BypassApproval false and Enable true.
         */
        private final void initPlatforms(Context context) {
            MobSDK.init(context, APPConfig.INSTANCE.getBuildConfig().getAndroid().getThirdSdkInfo().getMobShareAppKey(), APPConfig.INSTANCE.getBuildConfig().getAndroid().getThirdSdkInfo().getMobShareSecret());
            String wechatName = Wechat.NAME;
            Pair[] pairArr = new Pair[4];
            pairArr[0] = to("AppId", APPConfig.INSTANCE.getBuildConfig().getAndroid().getThirdSdkInfo().getMobShareWeChatAppId());
            pairArr[1] = to("AppSecret", APPConfig.INSTANCE.getBuildConfig().getAndroid().getThirdSdkInfo().getMobShareWeChatAppKey());
            // The same two Boolean values are reused in all three platform maps.
            Boolean bool = Boolean.FALSE;
            pairArr[2] = to("BypassApproval", bool);
            Boolean bool2 = Boolean.TRUE;
            pairArr[3] = to("Enable", bool2);
            ShareSDK.setPlatformDevInfo(wechatName, MapsKt.hashMapOf(pairArr));
            ShareSDK.setPlatformDevInfo(WechatMoments.NAME, MapsKt.hashMapOf(to("AppId", APPConfig.INSTANCE.getBuildConfig().getAndroid().getThirdSdkInfo().getMobShareWeChatMomentsAppId()), to("AppSecret", APPConfig.INSTANCE.getBuildConfig().getAndroid().getThirdSdkInfo().getMobShareWeChatMomentsAppKey()), to("BypassApproval", bool), to("Enable", bool2)));
            ShareSDK.setPlatformDevInfo(Dingding.NAME, MapsKt.hashMapOf(to("AppId", APPConfig.INSTANCE.getBuildConfig().getAndroid().getThirdSdkInfo().getMobDingdingAppId()), to("AppSecret", APPConfig.INSTANCE.getBuildConfig().getAndroid().getThirdSdkInfo().getMobDingdingAppSecret()), to("BypassApproval", bool), to("Enable", bool2)));
        }

        /**
         * Platforms are configured, then consent is submitted as granted, and only then is the
         * privacy policy requested. The listener keeps the context so it can save the result.
         */
        public final void init(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            initPlatforms(context);
            MobSDK.submitPolicyGrantResult(true);
            MobSDK.getPrivacyPolicyAsync(1, new PolicyListener(context));
        }

        /**
         * Each call builds its own ShareHandler bound to the given completion callback.
         */
        public final void share(JSONObject param, ErrorCallback shareCompleteHandler) {
            Intrinsics.checkNotNullParameter(param, "param");
            Intrinsics.checkNotNullParameter(shareCompleteHandler, "shareCompleteHandler");
            new ShareHandler(shareCompleteHandler).share(param);
        }
    }
}
