/*
 * Pairs an image URL with its size, both kept as plain Strings.
 */
package com.example.config.model

data class LaunchImage(
    var size: String,
    var imageUrl: String
)
