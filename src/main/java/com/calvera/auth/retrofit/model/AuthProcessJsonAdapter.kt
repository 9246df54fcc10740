/*
 * Converts AuthProcess to and from a JSON object with the keys id, type, attributes and links, and
 * hands each value to a per-field Moshi adapter. While reading, fromJson records in a bit mask
 * which keys appeared. When all four keys are present it calls the constructor directly. Otherwise
 * it calls Kotlin's synthetic default-argument constructor, so absent properties get their
 * declared defaults. toJson writes the same four names in a fixed order.
 */
package com.calvera.auth.retrofit.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AuthProcessJsonAdapter(moshi: Moshi) : JsonAdapter<AuthProcess>() {

  /**
   * The positions here are the indexes that selectName returns, so they must stay in step with the
   * when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "attributes",
      "links")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val typeAdapter: JsonAdapter<AuthProcess.Type> = moshi.adapter(AuthProcess.Type::class.java, emptySet(),
      "type")

  private val attributesAdapter: JsonAdapter<AuthProcessAttributes> =
      moshi.adapter(AuthProcessAttributes::class.java, emptySet(), "attributes")

  private val linksAdapter: JsonAdapter<AuthProcessLinks> = moshi.adapter(AuthProcessLinks::class.java,
      emptySet(), "links")

  @Volatile
  private var constructorRef: Constructor<AuthProcess>? = null

  override fun fromJson(reader: JsonReader): AuthProcess {
    var id: String? = null
    var type: AuthProcess.Type? = null
    var attributes: AuthProcessAttributes? = null
    var links: AuthProcessLinks? = null
    // The mask starts with every bit set, and bit n is cleared when the key at position n is read,
    // whatever its value. A repeated key only overwrites the earlier value.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // id
          id = stringAdapter.fromJson(reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          // type
          type = typeAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          // attributes
          attributes = attributesAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          // links
          links = linksAdapter.fromJson(reader)
          mask = mask and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff0 means the low four bits are all cleared, so every key was seen. For example, a
    // body with only id and links gives -1 and ~1 and ~8 = 0xfffffff6, so the reflective branch
    // runs.
    return if (mask == 0xfffffff0.toInt()) {
      @Suppress("UNCHECKED_CAST")
      AuthProcess(
          id = id,
          type = type,
          attributes = attributes,
          links = links
      )
    } else {
      val localConstructor: Constructor<AuthProcess> = this.constructorRef ?:
          AuthProcess::class.java.getDeclaredConstructor(String::class.java,
          AuthProcess.Type::class.java, AuthProcessAttributes::class.java, AuthProcessLinks::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      // The constructor is looked up once and kept in constructorRef. The set bits in mask tell it
      // which parameters take their defaults, and the trailing null fills the marker parameter.
      localConstructor.newInstance(
          id, type, attributes, links, mask, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: AuthProcess?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("type")
    typeAdapter.toJson(writer, value_.type)
    writer.name("attributes")
    attributesAdapter.toJson(writer, value_.attributes)
    writer.name("links")
    linksAdapter.toJson(writer, value_.links)
    writer.endObject()
  }

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("AuthProcess").append(')') }
}
