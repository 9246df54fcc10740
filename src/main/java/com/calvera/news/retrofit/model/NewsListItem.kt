package com.calvera.news.retrofit.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * News item In listing.
 *
 * @property id Unique identifier for the resource.
 */
@JsonClass(generateAdapter = true)
data class NewsListItem(
  @Json(name = "type")
  val type: Type,
  @Json(name = "id")
  val id: String,
  @Json(name = "attributes")
  val attributes: NewsListItemAttributes,
  @Json(name = "links")
  val links: NewsListItemLinks,
  @Json(name = "meta")
  val meta: NewsListItemMeta? = null,
) {
  /**
   * Type of the resource.
   */
  @JsonClass(generateAdapter = false)
  enum class Type(
    val `value`: String,
  ) {
    /**
     * "news" is the only accepted type. Moshi's enum adapter rejects any other value.
     */
    @Json(name = "news")
    NEWS("news");
  }
}
