/*
 * Payload of a mobile binding request: a fixed type tag plus required attributes, both non-null
 * and without defaults.
 */
package com.calvera.auth.retrofit.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateMobileBindingRequestData(
    @Json(name = "type")
    val type: Type,
    @Json(name = "attributes")
    val attributes: CreateMobileBindingRequestDataAttributes
) {
    @JsonClass(generateAdapter = false)
    enum class Type(private val value: String) {
        @Json(name = "mobile-binding")
        MOBILE_MINUS_BINDING("mobile-binding")
    }
}
