/*
 * Builds a name-to-URL map of privacy documents from nested JSON. It scans the top-level config
 * array for the item named privacy, then that item's config array for the entry keyed
 * protocolList. That entry's value array holds JSON text, and each element is parsed again for its
 * name and urlPath.
 */
package cn.gov.brinevo.gpcclient.privacy;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 隐私协议解析器
 */
public class ProtocolParser {
    /**
     * 简易协议解析
     * @param json json格式协议列表
     * @return 协议列表
     */
    static Map<String,String> parseProtocolList(String json) {
        // The map is returned even after a parse error, so callers get whatever pairs were
        // collected before the failure, possibly none.
        Map<String,String> protocolMap = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("config");
            int configNumber = jsonArray.length();
            for(int i = 0; i < configNumber; i++) {
                JSONObject configItem = jsonArray.getJSONObject(i);
                // A missing name or key field throws JSONException, which ends the whole parse
                // rather than skipping only this item.
                String name = configItem.getString("name");
                //获取配置列表
                if("privacy".equals(name)) {
                    //获取配置数据对象
                    JSONArray config = configItem.getJSONArray("config");
                    int listNum = config.length();
                    for(int j = 0; j < listNum; j++) {
                        JSONObject protocol = config.getJSONObject(j);
                        String key = protocol.getString("key");
                        //获取协议列表
                        if("protocolList".equals(key)) {
                            //获取协议对象
                            JSONArray configValue = config.getJSONObject(j).getJSONArray("value");
                            int protocolListNum = configValue.length();
                            for(int k = 0; k < protocolListNum; k++) {
                                // Each element is read as text and then parsed as its own JSON
                                // object.
                                String protocolString = configValue.getString(k);
                                //获取协议数据对象
                                JSONObject protocolConfig = new JSONObject(protocolString);
                                //获取协议名称
                                String protocolName = protocolConfig.getString("name");
                                //获取协议路径
                                String protocolUrl = protocolConfig.getString("urlPath");
                                //添加到协议列表对象中
                                protocolMap.put(protocolName, protocolUrl);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            Log.e("隐私协议", "json协议解析错误");
        }
        return protocolMap;
    }
}
