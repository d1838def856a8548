/*
 * Nests BaseInfo, Flutter, LogHost, Android and ResStrings objects with a host string.
 */
package com.example.config.model

data class AppBuildModel(
    var baseInfo: BaseInfo,
    var flutter: Flutter,
    var logHost: LogHost,
    var android: Android,
    var host: String,
    var resStrings: ResStrings
)
