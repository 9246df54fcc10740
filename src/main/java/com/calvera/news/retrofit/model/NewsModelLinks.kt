/*
 * Holds the optional value of the "similar" key, null when absent.
 */
package com.calvera.news.retrofit.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NewsModelLinks(
    @Json(name = "similar") val similar: String? = null
)
