package com.example.config.model

/// URL Scheme 关键配置结构体
data class UrlTypes(
    var identifier: String,
    var urlSchemes: MutableList<String>
)
