package com.calvera.news.retrofit.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Ссылка на любой интернет-ресурс
 * @param url адрес ресурса
 * @param linkType тип ссылки (URL)
 */
@JsonClass(generateAdapter = true)
data class ApiWebLink (
        @Json(name = "linkType") val linkType: String,
        @Json(name = "url") val url: String? = null
)
