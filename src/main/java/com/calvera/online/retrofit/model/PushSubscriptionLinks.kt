/*
 * Holds a subscription's links object, whose only property, self, is an optional string.
 */
package com.calvera.online.retrofit.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PushSubscriptionLinks (
    @Json(name="self")
    val self: String? = null
)
