/*
 * Typed payload of a start-auth request. Both fields are required, and type is written as the
 * string "auth" through its Json name.
 */
package com.calvera.auth.retrofit.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StartAuthRequestData(

    @Json(name = "type")
    val type: Type,

    @Json(name = "attributes")
    val attributes: StartAuthRequestDataAttributes

) {
    @JsonClass(generateAdapter = false)
    enum class Type(private val value: String) { @Json(name = "auth") AUTH("auth") }
}
