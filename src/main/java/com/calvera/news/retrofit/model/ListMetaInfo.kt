/*
 * Moshi model holding the required paging details under the "page" key.
 */
package com.calvera.news.retrofit.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(
    generateAdapter = true
)
data class ListMetaInfo(
    @Json(
        name = "page"
    )
    val page: ListMetaInfoPage
)
