package unnamed;

import cn.gov.brinevo.gpcclient.utils.AppType;

import com.example.config.APPConfig;

/**
 * Which app this build is, from the build config's appType (see AppType).
 */
public class FeatureFlags {

    public static final FeatureFlags instance = new FeatureFlags();

    private int appType() {
        return APPConfig.INSTANCE.getBuildConfig().getBaseInfo().getAppType();
    }

    public boolean isGovLoginVersion() {
        return appType() == AppType.ZCY.getValue();
    }

    public boolean isGysApp() {
        return appType() == AppType.GYS.getValue();
    }

    /** The supplier (merchant) app. */
    public static boolean isMerchantApp() {
        return instance.isGysApp();
    }
}
