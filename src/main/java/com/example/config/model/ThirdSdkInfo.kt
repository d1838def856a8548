/*
 * Holds one flat set of third-party SDK settings (sharing keys, messaging certificate names and
 * per-vendor push identifiers), supplied together in a single constructor call.
 */
package com.example.config.model

/**
 * Every field is a non-null var with no default, so a caller must pass all of them at construction
 * and may reassign any later; only aliAppKey is an Int, every other field is a String, and the
 * generated equals and copy cover every field.
 */
data class ThirdSdkInfo(
    var mobShareAppKey: String,
    var mobShareWeChatAppId: String,
    var mobShareWeChatMomentsAppId: String,
    var mobShareSecret: String,
    var mobShareWeChatAppKey: String,
    var mobShareWeChatMomentsAppKey: String,
    var mobDingdingAppId:String,
    var mobDingdingAppSecret:String,

    //网易云信相关信息
    var netEaseMeizuCertName: String,
    var netEaseVivoCertName: String,
    var netEaseOppoCertName: String,
    var netEaseXiaomiCertName: String,
    var netEaseHuaweiCertName: String,

    //阿里SDK相关信息
    var aliAppKey: Int,
    var aliAppSecret: String,

    //魅族推送参数
    var meizuAppId: String,
    var meizuAppKey: String,
    var meizuAppSecret: String,

    //vivo推送参数
    var vivoAppId: String,
    var vivoAppKey: String,
    var vivoAppSecret: String,

    //华为推送参数
    var huaweiAppId: String,
    var huaweiAppSecret: String,

    //小米推送参数
    var xiaomiAppId: String,
    var xiaomiAppKey: String,
    var xiaomiSecret: String,

    //oppo推送参数
    var oppoAppId: String,
    var oppoAppKey: String,
    var oppoAppSecret: String,

    //友盟推送参数
    var umengAppKey: String,
    var baidu_app_baidu_app_key: String/* baidu appkey*/
)
