/*
 * Holds one entry's required, non-null self link, read from key self.
 */
package com.calvera.news.retrofit.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NewsListItemLinks(
    @Json(name = "self") val self: String
)
