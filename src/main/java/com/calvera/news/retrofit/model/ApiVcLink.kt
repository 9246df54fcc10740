/*
 * A link with a required linkType and an optional select, which is null when the JSON omits it.
 */
package com.calvera.news.retrofit.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiVcLink (
    @Json(name = "linkType") val linkType: String,
    @Json(name = "select") val select: String? = null
)
