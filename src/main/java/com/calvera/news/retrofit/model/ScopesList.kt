/*
 * Wraps the list of scope items found under the JSON key data.
 */
package com.calvera.news.retrofit.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ScopesList(
    @Json(name = "data")
    val data: List<ScopeListItem>
)
