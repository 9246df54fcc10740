/*
 * Holds a scope's name, sort order, enabled flag and changeable flag; every field is optional and
 * is null when absent.
 */
package com.calvera.news.retrofit.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserScopesListItemAttributes(
  @Json(name = "name")
  val name: String? = null,
  @Json(name = "sort")
  val sort: Int? = null,
  @Json(name = "enabled")
  val enabled: Boolean? = null,
  @Json(name = "changeable")
  val changeable: Boolean? = null
)
