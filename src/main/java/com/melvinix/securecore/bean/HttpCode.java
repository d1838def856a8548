/*
 * Stores server request settings in static fields that are read through static getters. The
 * setters are instance methods that write those same static fields, so a value set through any one
 * instance is seen by every caller of the getters and by all other instances.
 */
package com.melvinix.securecore.bean;

/**
 * @ClassName HttpCode
 * @Description 请求服务器所用的参数
 */

public class HttpCode {
    private static String  Http= "https://";
    private static String version = "1";
    private static String Auth_Code = "YOUR_AUTH_CODE";
    private static String App_id = "YOUR_APP_ID";
    private static String Buss_id = "";
    /**
     * Path part of the request address, kept apart from the scheme held in Http.
     */
    private static String HttpURL = "/UnionKeyService/appLicApply/Android/getAllMobileLic.do";
    private static String Https = "https://";

    public HttpCode(){

    }

    public static String getHttp() {
        return Http;
    }

    public static String getVersion() {
        return version;
    }

    public static String getAuth_Code() {
        return Auth_Code;
    }

    public static String getApp_id() {
        return App_id;
    }

    public static String getBuss_id() {
        return Buss_id;
    }

    public static String getHttpURL() {
        return HttpURL;
    }
    public void setHttp(String http){
        this.Http = http;
    }

    public void setVersion(String version){
        this.version = version;
    }

    public void setAuth_Code(String code){
        this.Auth_Code = code;
    }

    public void setApp_id(String appid){
        this.App_id = appid;
    }

    public void setBuss_id(String id){
        this.Buss_id = id;
    }

    public void setHttpURL(String url){
        this.HttpURL = url;
    }

}
