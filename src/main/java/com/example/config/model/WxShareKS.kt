package com.example.config.model

/// 微信分享配置 保存微信 APPKEY APPSECRET
data class WxShareKS(
    var appKey: String,
    var appSecret: String
)
