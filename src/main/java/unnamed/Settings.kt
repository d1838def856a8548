/*
 * Static helpers over two stores. Native data goes through SharedPreferencesHelper under the name
 * "cai_native_data", and login state is delegated to LoginPrefs. The login-info getters parse the
 * stored string afresh on each call, into an org.json object or a Gson tree.
 */
package unnamed

import android.content.Context
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonParser
import org.json.JSONObject

/**
 * What the web pages keep in the app: the login (in LoginPrefs) and small key/value data of their own
 * ("native data"; a missing key reads "").
 */
object Settings {
    private const val NATIVE_DATA = "cai_native_data"

    /**
     * A null key is read and written as the empty-string key.
     */
    @JvmStatic
    fun getString(context: Context, key: String?): String =
        SharedPreferencesHelper.getStringOrDefault(context, NATIVE_DATA, key ?: "", "")

    /** A null value removes the key. */
    @JvmStatic
    fun putString(context: Context, key: String?, value: String?) {
        SharedPreferencesHelper.putString2(context, NATIVE_DATA, key ?: "", value)
    }

    /**
     * Same store and behaviour as getString; setNativeData likewise mirrors putString.
     */
    @JvmStatic
    fun getNativeData(context: Context, key: String?): String = getString(context, key)

    @JvmStatic
    fun setNativeData(context: Context, key: String?, value: String?) = putString(context, key, value)

    /** The stored login info as JSON (null when there is none). */
    @JvmStatic
    fun loginInfo(context: Context): JSONObject? =
        LoginPrefs.getLoginInfo(context)?.takeIf { it.isNotEmpty() }?.let { JSONObject(it) }

    /**
     * Gson counterpart of loginInfo: null or empty storage gives JsonNull rather than null, and
     * stored text that is not valid JSON makes JsonParser throw JsonSyntaxException.
     */
    @JvmStatic
    fun getLoginInfo(context: Context): JsonElement =
        LoginPrefs.getLoginInfo(context)?.takeIf { it.isNotEmpty() }?.let { JsonParser.parseString(it) } ?: JsonNull.INSTANCE

    /**
     * Returns the stored text as it is, including an empty string that the parsing getters treat
     * as no login.
     */
    @JvmStatic
    fun getLoginInfoStr(context: Context): String? = LoginPrefs.getLoginInfo(context)

    fun saveUserInfo(context: Context, info: JSONObject?) = LoginPrefs.setLoginInfo(context, info)

    fun saveStatus(context: Context, status: Int) = LoginPrefs.setLoginStatus(context, status)

    fun saveOperatorId(context: Context, operatorId: String) = LoginPrefs.setLoginOperatorId(context, operatorId)

    fun saveUserId(context: Context, userId: Long) = LoginPrefs.setLoginUserId(context, userId)

    fun saveTokenType(context: Context, tokenType: String) = LoginPrefs.setTokenType(context, tokenType)

    fun saveAccessToken(context: Context, accessToken: String) = LoginPrefs.setAccessToken(context, accessToken)

    fun isLogin(context: Context): Boolean = LoginPrefs.isLoggedIn(context)

    fun getUserId(context: Context): Long? = LoginPrefs.getLoginUserId(context)

    fun getAccessToken(context: Context): String? = LoginPrefs.getAccessToken(context)

    /**
     * Clears a field by passing null to the LoginPrefs setter; each clear method touches only its
     * own field and leaves the other login fields as they are.
     */
    fun clearAccessToken(context: Context) = LoginPrefs.setAccessToken(context, null)

    fun clearOperatorId(context: Context) = LoginPrefs.setLoginOperatorId(context, null)

    fun clearUserInfo(context: Context) = LoginPrefs.setLoginInfo(context, null)
}
