/*
 * Groups the Im, Sentry and Def settings into one mutable data class.
 */
package com.example.config.model

data class Flutter(
    var im: Im,
    var sentry: Sentry,
    var def: Def
)
