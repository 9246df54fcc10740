/*
 * Moshi model carrying the non-null integer total count for a list page.
 */
package com.calvera.news.retrofit.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(
    generateAdapter = true
)
data class ListMetaInfoPage(
    @Json(
        name = "total"
    )
    val total: Int
)
