/*
 * Holds the protocol, client path, host names and home path strings as mutable fields.
 */
package com.example.config.model

data class Schema(
    var schemaProtocol: String,
    var schemaClientPath: String,
    var universeLinkHost: String,
    var schemaHostName: String,
    var schemaHomePath: String
)
