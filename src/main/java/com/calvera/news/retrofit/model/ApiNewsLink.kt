package com.calvera.news.retrofit.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * "linkType" is required; "id" defaults to null when absent.
 */
@JsonClass(generateAdapter = true)
data class ApiNewsLink (
    @Json(name = "linkType") val linkType: String,
    @Json(name = "id") val id: String? = null
)
