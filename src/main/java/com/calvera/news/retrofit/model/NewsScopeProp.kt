/*
 * Holds a scope string with its MassModel and list of tags, all three required.
 */
package com.calvera.news.retrofit.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NewsScopeProp(
    @Json(name = "scope") val scope: String,
    @Json(name = "mass") val mass: MassModel,
    @Json(name = "tags") val tags: List<String>
)
