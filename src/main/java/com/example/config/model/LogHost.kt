/*
 * Holds two host URLs, one for configuration and one for requests.
 */
package com.example.config.model

data class LogHost (
    var configHostURL: String,
    var requestHostURL: String
)
