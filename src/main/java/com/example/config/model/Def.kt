/*
 * Holds identifying codes, an introduction URL and its Institution, all mutable and non-null.
 */
package com.example.config.model

data class Def(

    var instanceCode: String,
    var appCode: String,
    var industryCode: String,
    var introduceURL: String,
    var utmCntA: String,
    var bizCode: String,
    var institution: Institution
)
