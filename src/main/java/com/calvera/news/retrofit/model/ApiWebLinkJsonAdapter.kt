/*
 * Converts ApiWebLink to and from a JSON object with the keys linkType and url, using Moshi.
 * fromJson loops over the object's names, keeps linkType and url in local variables and clears a
 * bit in mask0 when url appears. It returns through the direct constructor or a cached reflective
 * constructor that applies defaults, depending on that mask. toJson writes both keys.
 */
package com.calvera.news.retrofit.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

internal class ApiWebLinkJsonAdapter(moshi: Moshi) : JsonAdapter<ApiWebLink>() {
  private val options: JsonReader.Options = JsonReader.Options.of("linkType", "url")

  /**
   * The third argument only names the property in error messages; the same String adapter serves
   * both reading and writing linkType.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "linkType")
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "url")

  @Volatile
  private var constructorRef: Constructor<ApiWebLink>? = null

  override fun toString(): String = "GeneratedJsonAdapter(ApiWebLink)"

  override fun fromJson(reader: JsonReader): ApiWebLink {
    var linkType: String? = null
    var url: String? = null
    // Set bits mark parameters that take their default value; -3 once "url" was read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> linkType = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("linkType",
            "linkType", reader)
        1 -> {
          url = this.nullableStringAdapter.fromJson(reader)
          mask0 = -3
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, including nested objects or arrays, so unknown
          // keys leave the reader positioned at the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (mask0 == -3) {
      return ApiWebLink(
          linkType = linkType ?: throw Util.missingProperty("linkType", "linkType", reader),
          url = url
      )
    }
    // Reached only when url was absent; the defaults constructor then sets url to null, as
    // declared on ApiWebLink.
    val localConstructor: Constructor<ApiWebLink> = this.constructorRef
        ?: ApiWebLink::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
        linkType ?: throw Util.missingProperty("linkType", "linkType", reader),
        url,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: ApiWebLink?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("linkType")
    this.stringAdapter.toJson(writer, value_.linkType)
    // The url key is written on every call, and a null url is handed to the nullable adapter
    // rather than skipped here.
    writer.name("url")
    this.nullableStringAdapter.toJson(writer, value_.url)
    writer.endObject()
  }
}
