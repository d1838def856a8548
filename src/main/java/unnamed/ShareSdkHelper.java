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
import kotlin.collections.y;

import org.json.JSONObject;

public final class ShareSdkHelper {
    /**
     * The single static holder for all share functions.
     */
    public static final Companion Companion;

    static {
        Companion = new Companion(null);
    }

    public static final class Companion {

        public static final class PolicyListener implements PrivacyPolicy.OnPolicyListener {
            final Context context;

            PolicyListener(Context context) {
                this.context = context;
            }

            @Override
            public void onComplete(PrivacyPolicy privacyPolicy) {
                // A null policy stores null.
                LoginPrefs.setMobTecPrivacy(this.context, privacyPolicy == null ? null : privacyPolicy.getContent());
            }

            @Override
            public void onFailure(Throwable th) {
            }
        }

        private Companion() {
        }

        /**
         * Forwards to the private constructor; the marker argument is not used.
         */
        public Companion(ConstructorMarker constructorMarker) {
            this();
        }

        /**
         * MobSDK must be initialised with the app key and secret before platforms are registered.
         * Each platform gets its AppId and AppSecret from the build config, with BypassApproval
         * false and Enable true.
         */
        private final void initPlatforms(Context context) {
            MobSDK.init(context, APPConfig.INSTANCE.getBuildConfig().getAndroid().getThirdSdkInfo().getMobShareAppKey(), APPConfig.INSTANCE.getBuildConfig().getAndroid().getThirdSdkInfo().getMobShareSecret());
            String wechatName = Wechat.NAME;
            Pair[] pairArr = new Pair[4];
            pairArr[0] = TupleFactory.pair("AppId", APPConfig.INSTANCE.getBuildConfig().getAndroid().getThirdSdkInfo().getMobShareWeChatAppId());
            pairArr[1] = TupleFactory.pair("AppSecret", APPConfig.INSTANCE.getBuildConfig().getAndroid().getThirdSdkInfo().getMobShareWeChatAppKey());
            Boolean bool = Boolean.FALSE;
            pairArr[2] = TupleFactory.pair("BypassApproval", bool);
            Boolean bool2 = Boolean.TRUE;
            pairArr[3] = TupleFactory.pair("Enable", bool2);
            ShareSDK.setPlatformDevInfo(wechatName, y.j(pairArr));
            ShareSDK.setPlatformDevInfo(WechatMoments.NAME, y.j(TupleFactory.pair("AppId", APPConfig.INSTANCE.getBuildConfig().getAndroid().getThirdSdkInfo().getMobShareWeChatMomentsAppId()), TupleFactory.pair("AppSecret", APPConfig.INSTANCE.getBuildConfig().getAndroid().getThirdSdkInfo().getMobShareWeChatMomentsAppKey()), TupleFactory.pair("BypassApproval", bool), TupleFactory.pair("Enable", bool2)));
            ShareSDK.setPlatformDevInfo(Dingding.NAME, y.j(TupleFactory.pair("AppId", APPConfig.INSTANCE.getBuildConfig().getAndroid().getThirdSdkInfo().getMobDingdingAppId()), TupleFactory.pair("AppSecret", APPConfig.INSTANCE.getBuildConfig().getAndroid().getThirdSdkInfo().getMobDingdingAppSecret()), TupleFactory.pair("BypassApproval", bool), TupleFactory.pair("Enable", bool2)));
        }

        /**
         * Order matters here: platforms are set up first, then the privacy grant is submitted as
         * accepted. Only after that is the policy text fetched asynchronously and saved for this
         * context.
         */
        public final void init(Context context) {
            ParamChecks.checkNotNull(context, "context");
            initPlatforms(context);
            MobSDK.submitPolicyGrantResult(true);
            PrivacyPolicy.getPrivacyPolicyAsync(1, new PolicyListener(context));
        }

        /**
         * Each call builds a new ShareHandler around the given callback.
         */
        public final void share(JSONObject param, ErrorCallback shareCompleteHandler) {
            ParamChecks.checkNotNull(param, "param");
            ParamChecks.checkNotNull(shareCompleteHandler, "shareCompleteHandler");
            new ShareHandler(shareCompleteHandler).share(param);
        }
    }
}
