package com.calvera.news.retrofit.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.LocalDate

/**
 * Filters for querying a list of news.
 *
 * @property from Lower date bound.
 * @property to Upper date bound.
 * @property tags Tags to filter by.
 */
@JsonClass(generateAdapter = true)
data class NewsFilter(
  @Json(name = "from")
  val from: LocalDate? = null,
  @Json(name = "to")
  val to: LocalDate? = null,
  @Json(name = "tags")
  val tags: String? = null,
)
