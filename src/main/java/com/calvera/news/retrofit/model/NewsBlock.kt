/*
 * Holds the list of NewsListItem read from a JSON object's required data key.
 */
package com.calvera.news.retrofit.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NewsBlock(
    @Json(name = "data") val data: List<NewsListItem>
)
