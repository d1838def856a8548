/*
 * Wraps a single mutable dsn string, and the generated equality compares only that value.
 */
package com.example.config.model

data class Sentry(var dsn: String)
