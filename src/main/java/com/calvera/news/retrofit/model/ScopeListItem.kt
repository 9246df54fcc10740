/*
 * Holds one scope entry from a JSON list: its type tag, identifier and attribute block, all
 * required when Moshi parses it.
 */
package com.calvera.news.retrofit.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ScopeListItem(
    @Json(name = "type")
    val type: Type,

    @Json(name = "id")
    val id: String,

    @Json(name = "attributes")
    val attributes: ScopeListItemAttributes
) {
    @JsonClass(generateAdapter = false)
    enum class Type(val value: String) {
        @Json(name = "scope")
        SCOPE("scope");
    }
}
