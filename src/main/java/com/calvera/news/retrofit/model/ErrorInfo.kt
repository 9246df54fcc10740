package com.calvera.news.retrofit.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Object containing error details
 *
 * @property code Error code
 * @property detail Human-readable explanation of the error
 * @property source An object containing references to the source of the error
 */
@JsonClass(generateAdapter = true)
data class ErrorInfo(
    @Json(name = "code") val code: String? = null,
    @Json(name = "detail") val detail: String? = null,
    @Json(name = "source") val source: ErrorInfoSource? = null
)
