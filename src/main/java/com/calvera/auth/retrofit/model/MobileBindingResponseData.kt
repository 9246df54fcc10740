/*
 * Holds the decoded "data" member of a mobile-binding reply. Every field is optional and defaults
 * to null, so absent JSON keys simply leave it null.
 */
package com.calvera.auth.retrofit.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MobileBindingResponseData(

    @Json(name = "id")
    val id: String? = null,

    @Json(name = "type")
    val type: Type? = null,

    @Json(name = "attributes")
    val attributes: MobileBindingResponseDataAttributes? = null

) {
    @JsonClass(generateAdapter = false)
    enum class Type(private val value: String) { @Json(name = "mobile-binding") MOBILE_MINUS_BINDING("mobile-binding") }
}
