/*
 * Bundles several per-SDK key strings with a nested WxShareKS value, and every field stays
 * mutable.
 */
package com.example.config.model

data class SdkConfig(
    var dingtalkAppId: String,
    var buglyAppIDString: String,
    var mOBAppKey: String,
    var alipayShare: String,
    var umeng_app_umeng_app_key: String,
    var mOBAppSecret: String,
    var wxShareKS: WxShareKS
)
