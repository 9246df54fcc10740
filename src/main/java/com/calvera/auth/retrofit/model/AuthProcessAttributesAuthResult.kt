/*
 * Carries the outcome of an auth process: ovBaseUrl, ovAuthToken, ovAuthUrl and an error detail
 * and code, all optional strings defaulting to null.
 */
package com.calvera.auth.retrofit.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class AuthProcessAttributesAuthResult(
  @Json(name = "ovBaseUrl")
  public val ovBaseUrl: kotlin.String? = null,
  @Json(name = "ovAuthToken")
  public val ovAuthToken: kotlin.String? = null,
  @Json(name = "ovAuthUrl")
  public val ovAuthUrl: kotlin.String? = null,
  @Json(name = "detail")
  public val detail: kotlin.String? = null,
  @Json(name = "code")
  public val code: kotlin.String? = null,
)
