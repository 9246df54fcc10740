package com.calvera.news.retrofit.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Объект внешней ссылки
 */
@JsonClass(generateAdapter = true)
data class ApiExternalLinkObject(
    @Json(name = "linkType") val linkType : String,
    @Json(name = "id") val id: String? = null,
    @Json(name = "base") val base: String? = null,
    @Json(name = "n") val n: Int? = null,
    @Json(name = "dst") val dst: Int? = null,
    @Json(name = "last") val last: Boolean? = null,
    @Json(name = "select") val select: String? = null,
    @Json(name = "url") val url: String? = null,
    @Json(name = "items") val items: List<ApiMultiLinkItemsInner>? = null
)
