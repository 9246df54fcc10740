/*
 * Top-level body holding the licence agreement under "data", which is null when that key is
 * absent.
 */
package com.calvera.auth.retrofit.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LicenceAgreementResponse(
  @Json(name = "data")
  val `data`: LicenceAgreementResponseData? = null
)
