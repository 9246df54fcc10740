/*
 * Reads and writes PushSubscriptionLinks as a JSON object whose only known key is "self", passing
 * the value through Moshi's String adapter. fromJson records in a bit mask whether "self"
 * appeared. It then builds the object through the ordinary constructor, or reflectively through
 * Kotlin's default-arguments constructor so the class default applies. That reflective constructor
 * is looked up once and kept for later calls.
 */
package com.calvera.online.retrofit.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class PushSubscriptionLinksJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PushSubscriptionLinks>() {
  private val options: JsonReader.Options = JsonReader.Options.of("self")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "self")

  @Volatile
  private var constructorRef: Constructor<PushSubscriptionLinks>? = null

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("PushSubscriptionLinks").append(')') }

  override fun fromJson(reader: JsonReader): PushSubscriptionLinks {
    var self: String? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          self = stringAdapter.fromJson(reader)
          // Clearing bit 0 marks "self" as read: -1 and 0xfffffffe gives 0xfffffffe, which selects
          // the direct constructor below.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return if (mask0 == 0xfffffffe.toInt()) {
      PushSubscriptionLinks(
        self = self,
      )
    } else {
      val localConstructor: Constructor<PushSubscriptionLinks> = this.constructorRef ?:
          PushSubscriptionLinks::class.java.getDeclaredConstructor(String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      localConstructor.newInstance(
        self,
        mask0,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter,
      value_: PushSubscriptionLinks?) {
    // Null values are rejected here rather than written as JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("self")
    stringAdapter.toJson(writer, value_.self)
    writer.endObject()
  }
}
