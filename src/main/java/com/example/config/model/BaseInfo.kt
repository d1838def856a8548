/*
 * Holds reassignable settings: strings, a debug flag, two Int codes and launch images.
 */
package com.example.config.model

/**
 * Generated equals and hashCode cover every field, including the launchImage list's contents.
 */
data class BaseInfo(
    var appName: String,
    var utm_a: String,
    var utm: String,
    var authorization: String,
    var universalLink: String,
    var env: String,
    var isDebug: Boolean,
    var displayName: String,
    var version: String,
    var bundleIdentifier: String,
    var appType: Int,
    var appClientType: Int,
    var envTag: String,
    var icon: String,
    var launchImage: List<LaunchImage>
)
