package com.calvera.news.retrofit.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Information about the news.
 */
@JsonClass(generateAdapter = true)
data class NewsInfo(
  @Json(name = "data")
  val `data`: NewsModel,
)
