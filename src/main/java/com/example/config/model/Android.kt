/*
 * Groups four nested model objects and a bundleIdentifier string, all reassignable.
 */
package com.example.config.model

data class Android (
    var schema: Schema,
    var resColors: ResColors,
    var signInfo: SignInfo,
    var thirdSdkInfo: ThirdSdkInfo,
    var bundleIdentifier: String
)
