/*
 * Wraps a single mutable signAlias string, which the generated equals compares by value.
 */
package com.example.config.model

data class SignInfo(var signAlias: String)
