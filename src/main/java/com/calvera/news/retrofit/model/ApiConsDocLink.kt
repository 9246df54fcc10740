/*
 * Moshi model of a document link: linkType is required, and base, n, dst and last are optional,
 * defaulting to null when absent.
 */
package com.calvera.news.retrofit.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiConsDocLink(
    @Json(name = "linkType")
    val linkType: String,
    @Json(name = "base")
    val base: String? = null,
    @Json(name = "n")
    val n: Int? = null,
    @Json(name = "dst")
    val dst: Int? = null,
    @Json(name = "last")
    val last: Boolean? = null
)
