package com.calvera.news.retrofit.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * News listing with meta info and navigation links.
 *
 * @property data List of the news.
 */
@JsonClass(generateAdapter = true)
data class NewsList(
  @Json(name = "meta")
  val meta: ListMetaInfo,
  @Json(name = "data")
  val `data`: List<NewsListItem>,
  @Json(name = "links")
  val links: NavigationLinks,
)
