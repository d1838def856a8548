/*
 * Flat holder for a server JSON reply, filled by the static parse method using fastjson. parse
 * copies named top-level keys onto the public fields. A null input, or timeout text that is not
 * JSON, becomes a fixed failure result, and errorMsg prefers the errorMsg key over msg.
 */
package com.alnerel.hxcertcore.netapi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;

public class HttpResponseBase{
    public String code;
    public String msg;
    public String data;
    public String value;
    public String rslt;
    public JSONArray    toBeDecryptData;
    public String    errorCode;
    public String    errorMsg;
    public String    signCert;
    public String certContent;
    //成功/失败
    public Boolean success;


    public HttpResponseBase() {
    }

    public static HttpResponseBase parse(String jsonStr) {

        HttpResponseBase baseResponse = new HttpResponseBase();
        // Text counts as a network failure only if it mentions timeout and does not start with a
        // brace. For example, "connect timeout" gives success=false and code "1", while a JSON
        // object that contains timeout is parsed normally.
        if (jsonStr == null || (jsonStr.contains("timeout") && !jsonStr.trim().startsWith("{"))) {
            baseResponse.success = false;
            baseResponse.code = "1";
            baseResponse.errorMsg = "网络连接异常！";
            return baseResponse;
        }

        JSONObject rNode = JSON.parseObject(jsonStr);
        baseResponse.code = rNode.getString("code");
        baseResponse.msg  = rNode.getString("msg");
        // errorMsg first takes msg, and is replaced below only when an errorMsg key is present.
        baseResponse.errorMsg = rNode.getString("msg");

        // success is a Boolean, so it stays null when the key is absent.
        baseResponse.success = rNode.getBoolean("success");
        baseResponse.value = rNode.getString("value");
        baseResponse.data = rNode.getString("data");

        // An absent rslt or errorCode becomes an empty string; a value that is present but is not
        // a JSON string makes the cast throw ClassCastException.
        baseResponse.rslt = rNode.get("rslt") ==null ?"":(String) rNode.get("rslt");
        baseResponse.toBeDecryptData = rNode.getJSONArray("toBeDecryptData");
        baseResponse.errorCode = rNode.get("errorCode")==null?"":(String) rNode.get("errorCode");
        String errorMsg = rNode.getString("errorMsg");
        if (errorMsg != null) {
            baseResponse.errorMsg = errorMsg;
        }
        baseResponse.signCert = rNode.getString("signCert");
        baseResponse.certContent = rNode.getString("certContent");
        return baseResponse;
    }

    @Override
    public String toString() {
        return "HttpResponseBase{" +
                "errorCode='" + errorCode + '\'' +
                ", msg='" + msg + '\'' +
                ", description='" + null + '\'' +
                ", errors=" + Arrays.toString((Object[]) null) +
                ", msgType='" + null + '\'' +
                ", errormsg='" + errorMsg + '\'' +
                ", success=" + success +
                ", code='" + code + '\'' +
                ", data='" + data + '\'' +
                ", value='" + value + '\'' +
                ", rslt='" + rslt + '\'' +
                ", toBeDecryptData=" + toBeDecryptData +
                ", requestResult='" + null + '\'' +
                ", signCert='" + signCert + '\'' +
                ", certContent='" + certContent + '\'' +
                '}';
    }

}
