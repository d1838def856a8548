package com.alnerel.hxcertcore.config;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alnerel.hxcertcore.activity.HXCertCoreActivity;
import com.alnerel.hxcertcore.bean.ConfigeInfo;
import com.alnerel.hxcertcore.optionCertByApi.ICertOperateObserve;
import com.alnerel.hxcertcore.optionCertByApi.IEventOperateObserve;

/**
 * Entry of the certificate SDK: opens the certificate pages in HXCertCoreActivity with the caller's request
 * (a ConfigeInfo as JSON) and passes what the pages do back to the caller's observers.
 */
public class HXOptionApi {
    /** Observers of the page that is open; a new page replaces them. */
    private static IEventOperateObserve eventOperateObserve;
    private static ICertOperateObserve certOperateObserve;

    private final Context context;

    public HXOptionApi(Context context) {
        this.context = context;
    }

    /**
     * 证书管理
     */
    public void certManager(String requestData, IEventOperateObserve eventObserve, ICertOperateObserve certObserve) {
        eventOperateObserve = eventObserve;
        certOperateObserve = certObserve;
        startPage(requestData, "certManage");
    }

    /**
     * 使用证书处理数据
     */
    public void processDataWithCert(String requestData, ICertOperateObserve certObserve) {
        eventOperateObserve = null;
        certOperateObserve = certObserve;
        startPage(requestData, "processDataWithCert");
    }

    private void startPage(String requestData, String optionType) {
        ConfigeInfo configeInfo = JSON.parseObject(requestData, ConfigeInfo.class);
        configeInfo.setOptionType(optionType);
        Intent intent = new Intent(context, HXCertCoreActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("ConfigeInfo", configeInfo);
        context.startActivity(intent);
    }

    /** A result of data processed with a certificate, to the caller's message observer. */
    public static void sendCertMessage(JSONObject message) {
        if (certOperateObserve != null) {
            certOperateObserve.operateResult(message);
        }
    }

    /** A certificate-management action, to the caller's event observer (certManager only). */
    public static void sendActionEvent(JSONObject event) {
        if (eventOperateObserve != null) {
            eventOperateObserve.operateResult(event);
        }
    }
}
