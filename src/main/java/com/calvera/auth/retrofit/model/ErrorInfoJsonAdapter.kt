/*
 * Reads and writes ErrorInfo as a JSON object with the string keys "detail" and "code". Both keys
 * use one shared string adapter. fromJson tracks which keys appeared in a bitmask. When both keys
 * are present it calls the constructor directly; otherwise it calls a cached default-argument
 * constructor. toJson always writes detail before code.
 */
package com.calvera.auth.retrofit.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

class ErrorInfoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ErrorInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("detail", "code")

  /**
   * One adapter serves both properties because both are nullable strings; the "detail" label is
   * only the name passed to the lookup.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "detail")

  @Volatile
  private var constructorRef: Constructor<ErrorInfo>? = null

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("ErrorInfo").append(')') }

  override fun fromJson(reader: JsonReader): ErrorInfo {
    reader.beginObject()
    var detail: String? = null
    var code: String? = null
    // Each bit still set marks a property absent from the JSON
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
      0 -> {
        detail = stringAdapter.fromJson(reader)
        mask0 = mask0 and 1.inv()
      }
      1 -> {
        code = stringAdapter.fromJson(reader)
        mask0 = mask0 and 2.inv()
      }
      -1 -> {
        reader.skipName()
        reader.skipValue()
      }
      }
    }
    reader.endObject()
    // -4 means both keys were read. JSON with only "code" clears bit 1, giving mask0 = -3, so
    // detail takes its default.
    if (mask0 == -4) {
      return ErrorInfo(
          detail = detail,
          code = code,
      )
    }
    // Absent properties take their defaults through the synthetic constructor
    val localConstructor: Constructor<ErrorInfo> = this.constructorRef
        ?: ErrorInfo::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { this.constructorRef = it }
    // Bits still set in mask0 tell the constructor which arguments to default.
    return localConstructor.newInstance(detail, code, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value_: ErrorInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("detail")
    stringAdapter.toJson(writer, value_.detail)
    writer.name("code")
    stringAdapter.toJson(writer, value_.code)
    writer.endObject()
  }
}
