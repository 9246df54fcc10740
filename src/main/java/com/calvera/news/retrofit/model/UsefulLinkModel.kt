/*
 * Models one useful-link resource as a type tag, an id and attributes. The nested Type enum maps
 * the JSON string "usefulLink" to its sole constant, USEFUL_LINK.
 */
package com.calvera.news.retrofit.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UsefulLinkModel(
    @Json(name = "type")
    val type: Type,
    @Json(name = "id")
    val id: String,
    @Json(name = "attributes")
    val attributes: UsefulLinkModelAttributes,
) {
    @JsonClass(generateAdapter = false)
    enum class Type(val value: String) {
        @Json(name = "usefulLink")
        USEFUL_LINK("usefulLink"),
    }
}
