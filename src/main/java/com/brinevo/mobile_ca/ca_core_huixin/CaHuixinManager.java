package com.brinevo.mobile_ca.ca_core_huixin;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alnerel.hxcertcore.config.HXOptionApi;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class CaHuixinManager {
    private final String TAG = "CA_Huixin_Manager";

    Gson gson = new Gson();
    private HXOptionApi mCertOptionAPI;
    private CaHuixinObserve mObserve;

    public CaHuixinManager(Context context) {
        init(context);
    }

    private void init(Context context) {
        mCertOptionAPI = new HXOptionApi(context);
    }

    /**
     * certManager reports both action events and messages; processDataWithCert reports only
     * messages.
     */
    public void startCaManagerPage(String data) {
        mCertOptionAPI.certManager(data, this::receiveActionEvent, this::receiveCaMessage);
    }

    public void startCaUsePage(String data) {
        mCertOptionAPI.processDataWithCert(data, this::receiveCaMessage);
    }

    /**
     * Only one observer is kept; a later registration replaces the earlier one.
     */
    public void registerCaObserve(CaHuixinObserve observe) {
        this.mObserve = observe;
    }

    /**
     * Without an observer the message is dropped; conversion failures are logged and dropped.
     */
    private void receiveCaMessage(Map<String, Object> map) {
        if (mObserve != null) {
            try {
                HashMap<String, Object> convertMsg = convertJsonToHashMap(map);
                mObserve.receiveCaMessage(convertMsg);
            } catch (Exception e) {
                Log.w(TAG, e.toString());
            }
        }
    }

    private void receiveActionEvent(Map<String, Object> map) {
        if (mObserve != null) {
            try {
                HashMap<String, Object> convertEventMap = convertJsonToHashMap(map);
                mObserve.receiveActionEvent(convertEventMap);
            } catch (Exception e) {
                Log.w(TAG, e.toString());
            }
        }
    }

    /**
     * Only a fastjson JSONObject is accepted; any other Map type throws. The JSON round trip
     * through Gson yields a plain HashMap, with numbers as Double, so 1 arrives as 1.0.
     */
    private HashMap<String, Object> convertJsonToHashMap(Map<String, Object> map) throws Exception {
        Log.d(TAG, "convertJsonToHashMap : " + map.getClass().getSimpleName());
        if (map instanceof JSONObject) {
            JSONObject json = (JSONObject) map;
            Log.d(TAG, "convertJsonToHashMap JSONObject : " + json.toJSONString());
            Type type = new TypeToken<HashMap<String, Object>>() {
            }.getType();
            return gson.fromJson(json.toJSONString(), type);
        }
        throw new Exception("json is not a JsonObject");
    }
}
