/*
 * Converts ApiNewsLink to and from a JSON object with the keys linkType and id, using Moshi.
 * fromJson fills local variables from whatever keys are present. It records in mask0 whether id
 * was seen, then calls either the plain constructor or a defaults-aware one found by reflection
 * and cached in constructorRef. toJson always emits linkType followed by id.
 */
package com.calvera.news.retrofit.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

internal class ApiNewsLinkJsonAdapter(moshi: Moshi) : JsonAdapter<ApiNewsLink>() {
  /**
   * The positions here are the values selectName returns below, so reordering the names also means
   * changing the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("linkType", "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "linkType")
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")

  @Volatile
  private var constructorRef: Constructor<ApiNewsLink>? = null

  override fun toString(): String = "GeneratedJsonAdapter(ApiNewsLink)"

  override fun fromJson(reader: JsonReader): ApiNewsLink {
    var linkType: String? = null
    var id: String? = null
    // Set bits mark parameters that take their default value; -3 once "id" was read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        // An explicit null for linkType fails here with unexpectedNull, while a missing key fails
        // only after the loop, with missingProperty.
        0 -> linkType = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("linkType",
            "linkType", reader)
        1 -> {
          id = this.nullableStringAdapter.fromJson(reader)
          mask0 = -3
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (mask0 == -3) {
      return ApiNewsLink(
          linkType = linkType ?: throw Util.missingProperty("linkType", "linkType", reader),
          id = id
      )
    }
    // With mask0 still -1, the id bit is set, so this constructor, which takes an int mask and a
    // marker, lets Kotlin apply id's default; for example, {"linkType":"x"} ends with id == null.
    val localConstructor: Constructor<ApiNewsLink> = this.constructorRef
        ?: ApiNewsLink::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
        linkType ?: throw Util.missingProperty("linkType", "linkType", reader),
        id,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: ApiNewsLink?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("linkType")
    this.stringAdapter.toJson(writer, value_.linkType)
    writer.name("id")
    this.nullableStringAdapter.toJson(writer, value_.id)
    writer.endObject()
  }
}
