/*
 * Wraps an optional list of ErrorInfo entries read from the "errors" key.
 */
package com.calvera.auth.retrofit.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ErrorResponse(
  @Json(name = "errors")
  val errors: List<ErrorInfo>? = null
)
