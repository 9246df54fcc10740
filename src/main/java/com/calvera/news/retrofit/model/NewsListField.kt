/*
 * Lists the fields a news list item can have. Each constant carries the JSON string that Moshi
 * reads through @Json and that toString returns. The companion's decode and encode convert between
 * loose values and these constants.
 */
package com.calvera.news.retrofit.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Field of a news list item.
 */
@JsonClass(generateAdapter = false)
enum class NewsListField(
  val `value`: String,
) {
  @Json(name = "title")
  TITLE("title"),
  @Json(name = "descr")
  DESCR("descr"),
  @Json(name = "publishedAt")
  PUBLISHED_AT("publishedAt"),
  @Json(name = "actualizedAt")
  ACTUALIZED_AT("actualizedAt"),
  @Json(name = "thumb")
  THUMB("thumb"),
  @Json(name = "mass")
  MASS("mass"),
  @Json(name = "newsType")
  NEWS_TYPE("newsType"),
  @Json(name = "labels")
  LABELS("labels");

  override fun toString(): String = value

  companion object {
    /**
     * Accepts the constant itself, or any value whose string form matches a constant's value
     * ignoring case, so "PublishedAt" gives PUBLISHED_AT. Null or no match gives null.
     */
    fun decode(value: Any?): NewsListField? =
        value?.let {
        val valueString = value.toString().lowercase()
        values().firstOrNull {
            it == value || it.toString().lowercase() == valueString
        }
    }

    /**
     * Only a constant encodes, giving its value string. Any other input, including a plain String,
     * returns null.
     */
    fun encode(value: Any?): String? {
        if (value is NewsListField) return value.toString()
        return null
    }
  }
}
