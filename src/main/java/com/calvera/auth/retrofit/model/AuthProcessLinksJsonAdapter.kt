/*
 * Reads and writes AuthProcessLinks as a JSON object with a single optional self key and skips any
 * other keys. When self is present, the data class constructor is called directly. When self is
 * absent, the reflective default-argument constructor, cached after first use, builds the object
 * so that self takes its default of null.
 */
package com.calvera.auth.retrofit.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AuthProcessLinksJsonAdapter(moshi: Moshi) : JsonAdapter<AuthProcessLinks>() {

  private val options: JsonReader.Options = JsonReader.Options.of("self")

  private val selfAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "self")

  @Volatile
  private var constructorRef: Constructor<AuthProcessLinks>? = null

  override fun fromJson(reader: JsonReader): AuthProcessLinks {
    var self: String? = null
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // self
          self = selfAdapter.fromJson(reader)
          // With only one property, assigning the mask outright clears bit 0 just as an and would.
          // A repeated self key leaves the mask unchanged.
          mask = 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return if (mask == 0xfffffffe.toInt()) {
      @Suppress("UNCHECKED_CAST")
      AuthProcessLinks(
          self = self
      )
    } else {
      val localConstructor: Constructor<AuthProcessLinks> = this.constructorRef ?:
          AuthProcessLinks::class.java.getDeclaredConstructor(String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      localConstructor.newInstance(
          self, mask, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: AuthProcessLinks?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("self")
    selfAdapter.toJson(writer, value_.self)
    writer.endObject()
  }

  /**
   * A capacity of 38 is the exact length: 21 characters of prefix, 16 of the class name and the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("AuthProcessLinks").append(')') }
}
