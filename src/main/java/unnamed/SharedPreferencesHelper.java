/*
 * Static helpers that read and write single fields of private SharedPreferences files named by
 * aKey, opening the file on every call. Writes are skipped for an empty field name and are applied
 * asynchronously. Most reads return null or the caller's default for an empty field name.
 * Long.MIN_VALUE marks a stored null Long.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

public class SharedPreferencesHelper {

  private static SharedPreferences.Editor getEditor(@NonNull Context aCtx, @NonNull String aKey) {
    return aCtx.getSharedPreferences(aKey, Context.MODE_PRIVATE).edit();
  }

  public static Long getLongOrNull(Context aCtx, @NonNull String aKey, String aField) {
    long value = TextUtils.isEmpty(aField)
        ? Long.MIN_VALUE
        : getPreferences(aCtx, aKey).getLong(aField, Long.MIN_VALUE);

    // Long.MIN_VALUE reads as null. A missing field and an explicit null from putLong2 therefore
    // look the same, and a real Long.MIN_VALUE cannot round-trip.
    return value != Long.MIN_VALUE ? value : null;
  }

  public static void putInt2(@NonNull Context aCtx, @NonNull String aKey, @NonNull String aField, int aValue) {
    if (!TextUtils.isEmpty(aField)) {
      getEditor(aCtx, aKey).putInt(aField, aValue).apply();
    }
  }

  public static void putLong2(@NonNull Context aCtx, @NonNull String aKey, @NonNull String aField, Long aValue) {
    if (!TextUtils.isEmpty(aField)) {
      // null is written as Long.MIN_VALUE so that getLongOrNull turns it back into null.
      long value = aValue == null ? Long.MIN_VALUE : aValue;
      getEditor(aCtx, aKey).putLong(aField, value).apply();
    }
  }

  public static void putString2(@NonNull Context aCtx, @NonNull String aKey, @NonNull String aField, String aValue) {
    if (!TextUtils.isEmpty(aField)) {
      getEditor(aCtx, aKey).putString(aField, aValue).apply();
    }
  }

  public static int getInt2(@NonNull Context aCtx, @NonNull String aKey, @NonNull String aField, int aDefault) {
    // Unlike the other getters, this one passes an empty field name straight through.
    return getPreferences(aCtx, aKey).getInt(aField, aDefault);
  }

  private static SharedPreferences getPreferences(@NonNull Context aCtx, String aKey) {
    return aCtx.getSharedPreferences(aKey, Context.MODE_PRIVATE);
  }

  public static String getString2(@NonNull Context aCtx, @NonNull String aKey, @NonNull String aField) {
    return !TextUtils.isEmpty(aField) ? getPreferences(aCtx, aKey).getString(aField, null) : null;
  }

  public static String getStringOrDefault(@NonNull Context aCtx, @NonNull String aKey, @NonNull String aField, String aDefault) {
    return !TextUtils.isEmpty(aField) ? getPreferences(aCtx, aKey).getString(aField, aDefault) : aDefault;
  }
}
