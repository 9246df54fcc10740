/*
 * Reads and writes NavigationLinks as a JSON object with the keys prev, next and first. fromJson
 * stores each value in a local, skips unknown keys and builds the object only after the whole
 * object is read, so key order in the input does not matter. toJson always writes the keys in the
 * order prev, next, first.
 */
package com.calvera.news.retrofit.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonUtil

class NavigationLinksJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<NavigationLinks>() {
  private val options: JsonReader.Options = JsonReader.Options.of("prev", "next", "first")

  /**
   * Shared by prev and next, so a JSON null and a missing key both leave the property null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "prev")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "first")

  /**
   * 37 = 21 for the prefix + 15 for the class name + 1 for the parenthesis.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("NavigationLinks").append(')') }

  override fun fromJson(reader: JsonReader): NavigationLinks {
    reader.beginObject()
    var prev: String? = null
    var next: String? = null
    var first: String? = null

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> prev = nullableStringAdapter.fromJson(reader)
        1 -> next = nullableStringAdapter.fromJson(reader)
        // An explicit null for first throws unexpectedNull here, and an absent first throws
        // missingProperty below.
        2 -> first = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("first", "first",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return NavigationLinks(
        prev = prev,
        next = next,
        first = first ?: throw JsonUtil.missingProperty("first", "first", reader)
    )
  }

  /**
   * A null argument throws, and wrapping the adapter with nullSafe() is needed to allow one.
   */
  override fun toJson(writer: JsonWriter, value_: NavigationLinks?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("prev")
    nullableStringAdapter.toJson(writer, value_.prev)
    writer.name("next")
    nullableStringAdapter.toJson(writer, value_.next)
    writer.name("first")
    stringAdapter.toJson(writer, value_.first)
    writer.endObject()
  }
}
