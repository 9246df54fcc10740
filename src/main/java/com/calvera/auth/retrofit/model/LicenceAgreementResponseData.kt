/*
 * A licence agreement resource with an id, a type tag and attributes, each null when missing from
 * the JSON.
 */
package com.calvera.auth.retrofit.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LicenceAgreementResponseData(
  @Json(name = "id")
  val id: String? = null,
  @Json(name = "type")
  val type: Type? = null,
  @Json(name = "attributes")
  val attributes: LicenceAgreementResponseDataAttributes? = null
) {
  @JsonClass(generateAdapter = false)
  enum class Type(private val value: String) {
    @Json(name = "licence-agreement")
    LICENCE_MINUS_AGREEMENT("licence-agreement"),
  }
}
