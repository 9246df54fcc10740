/*
 * Holds the attributes block of one news list entry. Every property is nullable and defaults to
 * null, so an entry missing any key still builds. Moshi maps each property to the JSON key named
 * in its @Json annotation.
 */
package com.calvera.news.retrofit.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.OffsetDateTime

@JsonClass(generateAdapter = true)
data class NewsListItemAttributes(
    @Json(name = "title")      val title: String? = null,
    @Json(name = "descr")      val descr: String? = null,
    @Json(name = "newsType")   val newsType: NewsType? = null,
    @Json(name = "mass")       val mass: MassModel? = null,
    @Json(name = "thumb")      val thumb: String? = null,
    @Json(name = "labels")     val labels: List<String>? = null,
    @Json(name = "publishedAt")val publishedAt: OffsetDateTime? = null,
    @Json(name = "actualizedAt") val actualizedAt: OffsetDateTime? = null
)
