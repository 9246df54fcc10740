/*
 * Holds one user scope entry whose type, id and attributes are all required; Type has a single
 * constant, so any other type string fails to parse.
 */
package com.calvera.news.retrofit.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserScopesListItem(
  @Json(name = "type")
  val type: Type,
  @Json(name = "id")
  val id: String,
  @Json(name = "attributes")
  val attributes: UserScopesListItemAttributes
) {
  @JsonClass(generateAdapter = false)
  enum class Type(val value: String) {
    @Json(name = "userScope")
    USER_SCOPE("userScope")
  }
}
