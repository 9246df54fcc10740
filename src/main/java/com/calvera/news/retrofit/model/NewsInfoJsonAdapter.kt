/*
 * Converts a NewsInfo to and from a JSON object whose one required key, "data", holds a NewsModel.
 * Reading and writing of that value are handed to Moshi's NewsModel adapter, which is resolved
 * once at construction. Keys other than "data" are skipped. A null or missing "data" value throws.
 */
package com.calvera.news.retrofit.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonUtil

class NewsInfoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<NewsInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data")

  private val newsModelAdapter: JsonAdapter<NewsModel> = moshi.adapter(NewsModel::class.java,
      emptySet(), "data")

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("NewsInfo").append(')') }

  override fun fromJson(reader: JsonReader): NewsInfo {
    var data_: NewsModel? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // A JSON null throws here while reading. If "data" appears more than once, the last
            // value read is kept.
            data_ = newsModelAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("data_", "data",
                reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Throws a missing-property error only when no "data" key was seen.
    return NewsInfo(
        data = data_ ?: throw JsonUtil.missingProperty("data_", "data", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: NewsInfo?) {
    // Null must be handled by wrapping with nullSafe(), because this method throws on it.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    newsModelAdapter.toJson(writer, value_.data)
    writer.endObject()
  }
}
