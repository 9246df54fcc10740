/*
 * Converts a NewsBlock to and from a JSON object whose one required key, "data", holds an array of
 * NewsListItem. The array is handled by a list adapter that Moshi resolves once, at construction.
 * Reading walks the object's keys, matches "data" by its position in the options, and skips any
 * other key. It throws when "data" is null or absent. Writing emits only the "data" key.
 */
package com.calvera.news.retrofit.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as JsonUtil

class NewsBlockJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<NewsBlock>() {
  /**
   * selectName returns 0 for "data" and -1 for any key not listed here.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("data")

  private val listOfNewsListItemAdapter: JsonAdapter<List<NewsListItem>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, NewsListItem::class.java),
      emptySet(), "data")

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("NewsBlock").append(')') }

  override fun fromJson(reader: JsonReader): NewsBlock {
    var data_: List<NewsListItem>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // A JSON null throws here at once, so data_ stays null only when the key is missing.
            // If "data" appears twice, the later value overwrites the earlier one.
            data_ = listOfNewsListItemAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("data_",
                "data", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The missing-property error is reached only when no "data" key was seen in the object.
    return NewsBlock(
        data = data_ ?: throw JsonUtil.missingProperty("data_", "data", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: NewsBlock?) {
    // toJson itself rejects a null value; callers that need nulls wrap the adapter with
    // nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    listOfNewsListItemAdapter.toJson(writer, value_.data)
    writer.endObject()
  }
}
