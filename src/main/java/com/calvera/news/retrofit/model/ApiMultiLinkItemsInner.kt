/*
 * Holds one titled link entry; link and title are both required and non-null.
 */
package com.calvera.news.retrofit.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiMultiLinkItemsInner(
    /** Объект ссылки */
    @Json(name = "link") val link : ApiConsDocLink,
    /** Заголовок */
    @Json(name = "title") val title : String
)
