/*
 * Wraps the top-level data array of user scope items, and the data key is required.
 */
package com.calvera.news.retrofit.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserScopesList(
  @Json(name = "data")
  val data: List<UserScopesListItem>
)
