/*
 * Holds an error's detail text and code, both optional and null when absent from the JSON.
 */
package com.calvera.auth.retrofit.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class AuthErrorInfo(
  @Json(name = "detail")
  public val detail: kotlin.String? = null,
  @Json(name = "code")
  public val code: kotlin.String? = null,
)
