/*
 * Where an error came from: a pointer, parameter or header name, each optional and null when
 * absent.
 */
package com.calvera.news.retrofit.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ErrorInfoSource(
    @Json(name = "pointer") val pointer: String? = null,
    @Json(name = "parameter") val parameter: String? = null,
    @Json(name = "header") val header: String? = null
)
