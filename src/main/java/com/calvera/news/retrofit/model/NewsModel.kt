/*
 * Describes one news entry: its type tag, id, attributes and links, each of which is required when
 * Moshi reads it.
 */
package com.calvera.news.retrofit.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NewsModel(
    @Json(name = "type") val type: Type,
    @Json(name = "id") val id: String,
    @Json(name = "attributes") val attributes: NewsModelAttributes,
    @Json(name = "links") val links: NewsModelLinks
) {
    /**
     * Moshi's enum handling maps "news" to NEWS.
     */
    @JsonClass(generateAdapter = false)
    enum class Type(val value: String) {
        @Json(name = "news") NEWS("news")
    }
}
