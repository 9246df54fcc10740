/*
 * Reads and writes NewsFilter as a JSON object with three optional keys: "from" and "to" as
 * LocalDate, and "tags" as String. fromJson records in a bit mask which keys actually appeared.
 * When any key was absent, it builds the object through a reflective constructor so that the
 * absent fields take their Kotlin default values. That constructor is looked up on first need and
 * cached in a volatile field shared by all calls. toJson always writes all three names, passing
 * each value, null or not, to its adapter.
 */
package com.calvera.news.retrofit.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonUtil
import java.lang.reflect.Constructor
import java.time.LocalDate

class NewsFilterJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<NewsFilter>() {
  /**
   * The indexes 0, 1 and 2 returned by selectName match "from", "to" and "tags", and the when
   * branches below depend on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("from", "to", "tags")

  private val nullableLocalDateAdapter: JsonAdapter<LocalDate?> =
      moshi.adapter(LocalDate::class.java, emptySet(), "from")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "tags")

  /**
   * Marked volatile so that a constructor cached by one thread is visible to others. Concurrent
   * first calls may each look it up, and the last write wins.
   */
  @Volatile
  private var constructorRef: Constructor<NewsFilter>? = null

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("NewsFilter").append(')') }

  override fun fromJson(reader: JsonReader): NewsFilter {
    var from: LocalDate? = null
    var to: LocalDate? = null
    var tags: String? = null
    // All bits start set. Bit 0 stands for from, bit 1 for to, and bit 2 for tags. A bit is
    // cleared when its key is read, even if the JSON value is null.
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            from = nullableLocalDateAdapter.fromJson(reader)
            mask0 = mask0 and 0x1.inv()
        }
        1 -> {
            to = nullableLocalDateAdapter.fromJson(reader)
            mask0 = mask0 and 0x2.inv()
        }
        2 -> {
            tags = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and 0x4.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If all three keys are present, mask0 becomes ~0x7 and the plain constructor is used. If only
    // "from" is present, mask0 is ~0x1, so bits 1 and 2 remain set and the else branch runs.
    return if (mask0 == 0x7.inv()) {
      NewsFilter(
          from = from,
          to = to,
          tags = tags
      )
    } else {
      // This is the Kotlin default-argument constructor, which takes the three values, then the
      // int mask, then a marker. Each set bit makes that parameter use its declared default
      // instead of the passed value.
      val localConstructor: Constructor<NewsFilter> = this.constructorRef ?:
          NewsFilter::class.java.getDeclaredConstructor(
          LocalDate::class.java,
          LocalDate::class.java,
          String::class.java,
          Int::class.javaPrimitiveType,
          JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The trailing null fills the marker parameter.
      localConstructor.newInstance(
          from,
          to,
          tags,
          mask0,
          null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: NewsFilter?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("from")
    nullableLocalDateAdapter.toJson(writer, value_.from)
    writer.name("to")
    nullableLocalDateAdapter.toJson(writer, value_.to)
    writer.name("tags")
    nullableStringAdapter.toJson(writer, value_.tags)
    writer.endObject()
  }
}
