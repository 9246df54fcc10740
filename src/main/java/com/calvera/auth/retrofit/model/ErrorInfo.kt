/*
 * An error entry with optional detail and code text, each null when its key is absent.
 */
package com.calvera.auth.retrofit.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ErrorInfo(
  @Json(name = "detail")
  val detail: String? = null,
  @Json(name = "code")
  val code: String? = null
)
