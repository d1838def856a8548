/*
 * Groups the privacy title and content text with the service and privacy URL strings.
 */
package com.example.config.model

data class ResStrings(
    var privacyTitle: String,
    var privacyContent: String,
    var serviceUrl: String,
    var privacyUrl: String
)
