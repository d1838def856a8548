/*
 * Holds five mutable color strings for the privacy title, links, content and agree control.
 */
package com.example.config.model

data class ResColors(
    var colorPrivacyTitle: String,
    var colorPrivacyLinkDisable: String,
    var colorPrivacyLink: String,
    var colorPrivacyContent: String,
    var colorPrivacyAgree: String
)
