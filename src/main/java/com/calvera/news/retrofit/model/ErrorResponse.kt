/*
 * Moshi-serialized error payload whose optional "errors" list defaults to null.
 */
package com.calvera.news.retrofit.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(
    generateAdapter = true
)
data class ErrorResponse(
    @Json(
        name = "errors"
    )
    val errors: List<ErrorInfo>? = null
)
