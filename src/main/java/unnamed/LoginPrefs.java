/*
 * Static accessors over two named preference files for login state, tokens, district, operator and
 * user ids, the push device id, a client UUID and a privacy value. Every call passes a file name
 * and key to SharedPreferencesHelper, so a reader must use the same pair as its writer. Login is
 * judged from a stored push device id and, when the gov login flag is off, also from a
 * non-negative login status.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.UUID;

import org.json.JSONObject;

public class LoginPrefs {
    public static void setLoginUserType(Context context,@Nullable String loginUserType){
        SharedPreferencesHelper.putString2(context, "cai_share_preference","LOGIN_USER_TYPE", loginUserType);
    }

    /**
     * With the gov login flag on, a non-empty push device id alone counts as logged in. Otherwise
     * the status must also be zero or more, so the missing-status default reads as logged out.
     */
    public static boolean isLoggedIn(Context context) {
        boolean isGovLoginVersion = FeatureFlags.instance.isGovLoginVersion();
        if (isGovLoginVersion) {
            return !TextUtils.isEmpty(getPushDeviceId(context));
        } else {
            boolean isLogined = TextUtils.isEmpty(getPushDeviceId(context)) || !hasValidLoginStatus(context) ? false : true;
            return isLogined;
        }
    }

    public static String getAccessToken(Context context) {
        return SharedPreferencesHelper.getString2(context, "cai_share_preference", "ACCESS_TOKEN");
    }

    public static String getAidType(Context context) {
        return SharedPreferencesHelper.getString2(context, "cai_share_preference", "AID_TYPE");
    }

    public static String getDebugUrl(Context context) {
        return SharedPreferencesHelper.getString2(context, "cai_share_preference", "DEBUG_URL");
    }

    public static String getLoginDistrictCode(Context context) {
        // Falls back to a fixed district code when none is stored.
        return SharedPreferencesHelper.getStringOrDefault(context, "cai_share_preference", "LOGIN_DISTRICT_CODE", "339900");
    }

    public static String getLoginDistrictName(Context context) {
        String defaultDistrictName = "";
        try {
            // The default name is returned URL-encoded as UTF-8. UTF-8 is always supported, so the
            // catch only satisfies the checked exception and leaves the default empty.
            defaultDistrictName = URLEncoder.encode("浙江省本级", "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return SharedPreferencesHelper.getStringOrDefault(context, "cai_share_preference", "LOGIN_DISTRICT_NAME", defaultDistrictName);
    }

    public static String getLoginOperatorId(Context context) {
        // A value stored as a long is rewritten as a string before it is returned.
        try {
            // Exceptions from either read are swallowed, so the method returns null when both
            // reads fail.
            Long operatorIdL = SharedPreferencesHelper.getLongOrNull(context, "cai_share_preference", "LOGIN_OPERATOR_ID");
            if (operatorIdL != null) {
                String operatorIdNew = String.valueOf(operatorIdL);
                // Stores the string form under the same key, replacing the long.
                setLoginOperatorId(context, operatorIdNew);
                return operatorIdNew;
            }
        } catch (Exception ignore) {
        }
        try {
            return SharedPreferencesHelper.getString2(context, "cai_share_preference", "LOGIN_OPERATOR_ID");
        } catch (Exception ignore) {
        }
        return null;
    }

    public static int getLoginStatus(Context context) {
        // Integer.MIN_VALUE stands for a missing status, which hasValidLoginStatus treats as
        // invalid.
        return SharedPreferencesHelper.getInt2(context, "cai_share_preference", "LOGIN_STATUS", Integer.MIN_VALUE);
    }

    public static Long getLoginUserId(Context context) {
        return SharedPreferencesHelper.getLongOrNull(context, "cai_share_preference", "LOGIN_USER_ID");
    }

    public static String getMobTecPrivacy(Context context) {
        return SharedPreferencesHelper.getString2(context, "cai_third_apps_share_preference", "mobTec_privacy");
    }

    public static String getPushDeviceId(Context context) {
        // Defaults to null, so isLoggedIn treats a missing id as logged out.
        return SharedPreferencesHelper.getStringOrDefault(context, "cai_share_preference", "PUSH_DEVICE_ID", null);
    }

    public static String getTokenType(Context context) {
        return SharedPreferencesHelper.getString2(context, "cai_share_preference", "TOKEN_TYPE");
    }

    public static String getOrCreateClientUuid(Context context) {
        String uid = SharedPreferencesHelper.getString2(context, "cai_share_preference", "_zcy_log_client_uuid");
        // An empty or missing id is replaced by a random UUID and stored, so later calls return
        // that same value.
        if (TextUtils.isEmpty(uid)) {
            uid = UUID.randomUUID().toString();
            SharedPreferencesHelper.putString2(context, "cai_share_preference", "_zcy_log_client_uuid", uid);
        }
        return uid;
    }

    public static void setDebugUrl(Context context, String date) {
        SharedPreferencesHelper.putString2(context, "cai_share_preference", "DEBUG_URL", date);
    }

    public static void setAccessToken(Context context, @Nullable String accessToken) {
        SharedPreferencesHelper.putString2(context, "cai_share_preference", "ACCESS_TOKEN", accessToken);
    }

    public static void setAidType(Context context, String aidType) {
        SharedPreferencesHelper.putString2(context, "cai_share_preference", "AID_TYPE", aidType);
    }

    public static void setLoginDistrictCode(Context context, @Nullable String districtCode) {
        SharedPreferencesHelper.putString2(context, "cai_share_preference", "LOGIN_DISTRICT_CODE", districtCode);
    }

    public static void setLoginDistrictName(Context context, @Nullable String districtName) {
        SharedPreferencesHelper.putString2(context, "cai_share_preference", "LOGIN_DISTRICT_NAME", districtName);
    }

    public static void setLoginOperatorId(Context context, String date) {
        SharedPreferencesHelper.putString2(context, "cai_share_preference", "LOGIN_OPERATOR_ID", date);
    }

    public static void setLoginStatus(Context context, int loginUserType) {
        SharedPreferencesHelper.putInt2(context, "cai_share_preference", "LOGIN_STATUS", loginUserType);
    }

    public static void setLoginUserId(Context context, long orgId) {
        SharedPreferencesHelper.putLong2(context, "cai_share_preference", "LOGIN_USER_ID", orgId);
    }

    public static void setMobTecPrivacy(Context context, String privacyPolicy) {
        SharedPreferencesHelper.putString2(context, "cai_third_apps_share_preference", "mobTec_privacy", privacyPolicy);
    }

    public static void setPushDeviceId(Context context, String deviceId) {
        SharedPreferencesHelper.putString2(context, "cai_share_preference", "PUSH_DEVICE_ID", deviceId);
    }

    public static void setTokenType(Context context, @Nullable String tokenType) {
        SharedPreferencesHelper.putString2(context, "cai_share_preference", "TOKEN_TYPE", tokenType);
    }

    public static boolean hasValidLoginStatus(Context context) {
        // Any stored status of zero or more is valid; only negatives, including the missing
        // default, are not.
        return getLoginStatus(context) >= 0;
    }

    public interface AppTokenConstants {
        /**
         * Chosen once, when the interface is first initialized, from the flags at that moment.
         */
        String appToken = FeatureFlags.instance.isGysApp() ? "gysAppToken" : "zcyAppToken";
    }

    public static String getLoginInfo(Context context) {
        return SharedPreferencesHelper.getString2(context, "cai_share_preference", "LOGIN_INFO");
    }

    public static void setLoginInfo(Context context, JSONObject loginInfo) {
        // A null object is stored as the empty string.
        String loginInfoStr = loginInfo != null ? loginInfo.toString() : "";
        SharedPreferencesHelper.putString2(context, "cai_share_preference", "LOGIN_INFO", loginInfoStr);
    }
}
