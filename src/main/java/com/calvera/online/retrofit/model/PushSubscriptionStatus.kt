/*
 * Enumerates the two push subscription states; the @Json names map JSON strings to constants for
 * Moshi, and toString returns the same wire string.
 */
package com.calvera.online.retrofit.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Status of the push subscription.
 *
 * Values: ACTIVE,CANCELLED
 */

@JsonClass(generateAdapter = false)
enum class PushSubscriptionStatus(private val value: String) {

    @Json(name = "active")
    ACTIVE("active"),

    @Json(name = "cancelled")
    CANCELLED("cancelled");

    override fun toString(): String = value

    companion object
}
