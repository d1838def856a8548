/*
 * Persists a list of Item objects as one JSON string under a key in the SharedPreferences returned
 * by cw.j. saveItems builds a JSON object keyed by each item's id and stores its text. loadItems
 * parses that object back into a list. clearItems overwrites the key with an empty string, which
 * loadItems then reads as no items.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bytedance.sdk.component.utils.vl;
import com.bytedance.sdk.openadsdk.ats.cw;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * 负责Item的存储
 * 默认的存储方式： SP
 *
 */
class ItemStore {

  @NonNull
  CopyOnWriteArrayList<Item> loadItems(String prefName, String key) {
    CopyOnWriteArrayList<Item> items = new CopyOnWriteArrayList<>();

    try {
      // Any failure, including malformed JSON, is passed to vl.j, and the items parsed so far are
      // returned, so the result is never null.
      SharedPreferences sp = cw.j(ContextHolder.getContext(), prefName, Context.MODE_PRIVATE);
      String jsonString = sp.getString(key, "");

      // 尝试反序列化数据
      if (!TextUtils.isEmpty(jsonString)) {
        JSONObject jsonObject = new JSONObject(jsonString);
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
          String subKey = keys.next();
          // Entries for which Item.fromJson returns null are skipped.
          Item item = Item.fromJson(jsonObject.optJSONObject(subKey));
          if (item != null) {
            items.add(item);
          }
        }
      }

    } catch (Exception e) {
      vl.j(e);
    }
    return items;
  }


  void saveItems(String prefName, String key, CopyOnWriteArrayList<Item> items) {

    if (items == null) {
      return;
    }

    JSONObject output = new JSONObject();
    try {
      Iterator<Item> iterator = items.iterator();
      while (iterator.hasNext()) {
        Item item = iterator.next();
        if (item != null) {
          // Items are keyed by their id as text, so of two items with the same id only the later
          // one is kept.
          output.put(String.valueOf(item.id), item.toJson());
        }
      }
    } catch (Exception e) {
      vl.j(e);
    }

    // The write still happens if building the JSON failed partway, storing whatever entries were
    // added before the exception.
    SharedPreferences sp = cw.j(ContextHolder.getContext(), prefName, Context.MODE_PRIVATE);
    sp.edit().putString(key, output.toString()).apply();

  }

  void clearItems(String prefName, String key) {
    // Null or empty names are ignored, and the key is set to "" rather than removed.
    if(TextUtils.isEmpty(prefName) || TextUtils.isEmpty(key)) {
      return;
    }
    SharedPreferences sp = cw.j(ContextHolder.getContext(), prefName, Context.MODE_PRIVATE);
    sp.edit().putString(key, "").apply();

  }

}
