/*
 * Holds whether agreement is required; the value is null when the flag is missing from the JSON.
 */
package com.calvera.auth.retrofit.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LicenceAgreementResponseDataAttributes(
  @Json(name = "agreementRequired")
  val agreementRequired: Boolean? = null
)
