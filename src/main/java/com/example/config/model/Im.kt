/*
 * Holds the apnsCername, apnsCernameDevelop and appKey strings, all non-null and mutable.
 */
package com.example.config.model

data class Im(

    var apnsCername: String,
    var apnsCernameDevelop: String,
    var appKey: String
)
