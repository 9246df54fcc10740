/*
 * Wraps a list of UsefulLinkModel under the JSON key "data".
 */
package com.calvera.news.retrofit.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UsefulLinkList(
    @Json(name = "data")
    val data: List<UsefulLinkModel>,
)
