/*
 * Holds a news entry's attributes, every one nullable and defaulting to null, so a JSON object
 * missing any key still decodes.
 */
package com.calvera.news.retrofit.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.OffsetDateTime

/**
 * The two OffsetDateTime fields need an adapter for that type on the Moshi instance, because Moshi
 * has no built-in one.
 */
@JsonClass(generateAdapter = true)
data class NewsModelAttributes(
    @Json(name = "title") val title: String? = null,
    @Json(name = "descr") val descr: String? = null,
    @Json(name = "thumb") val thumb: String? = null,
    @Json(name = "publishedAt") val publishedAt: OffsetDateTime? = null,
    @Json(name = "actualizedAt") val actualizedAt: OffsetDateTime? = null,
    @Json(name = "content") val content: String? = null,
    @Json(name = "mass") val mass: MassModel? = null,
    @Json(name = "newsType") val newsType: NewsType? = null,
    @Json(name = "newsDocs") val newsDocs: List<Attachment>? = null,
    @Json(name = "newsLinks") val newsLinks: List<Attachment>? = null,
    @Json(name = "usefulLinks") val usefulLinks: List<Attachment>? = null,
    @Json(name = "scopeProps") val scopeProps: List<NewsScopeProp>? = null
)
