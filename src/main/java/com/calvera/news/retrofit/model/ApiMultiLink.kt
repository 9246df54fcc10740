package com.calvera.news.retrofit.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Объект логической ссылки
 */
@JsonClass(generateAdapter = true)
data class ApiMultiLink(
    /** Тип ссылки */
    @Json(name = "linkType") val linkType : String,
    /** Лист конкретных ссылок */
    @Json(name = "items") val items: List<ApiMultiLinkItemsInner>? = null
)
