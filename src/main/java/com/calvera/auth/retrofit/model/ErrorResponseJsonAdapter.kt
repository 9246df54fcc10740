/*
 * Reads and writes ErrorResponse as a JSON object with the single key "errors", whose value is a
 * list of ErrorInfo. Unknown keys are skipped. If "errors" is missing, a reflected
 * default-argument constructor builds the object, and that constructor is cached for later reads.
 */
package com.calvera.auth.retrofit.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

class ErrorResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ErrorResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("errors")

  /**
   * The parameterized List<ErrorInfo> type makes Moshi build a list adapter that converts each
   * element with the ErrorInfo adapter.
   */
  private val errorsAdapter: JsonAdapter<List<ErrorInfo>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ErrorInfo::class.java), emptySet(),
      "errors")

  @Volatile
  private var constructorRef: Constructor<ErrorResponse>? = null

  /**
   * The capacity 35 is 21 for the prefix, 13 for the class name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("ErrorResponse").append(')') }

  override fun fromJson(reader: JsonReader): ErrorResponse {
    reader.beginObject()
    var errors: List<ErrorInfo>? = null
    // Each bit still set marks a property absent from the JSON
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
      0 -> {
        errors = errorsAdapter.fromJson(reader)
        mask0 = mask0 and 1.inv()
      }
      -1 -> {
        reader.skipName()
        reader.skipValue()
      }
      }
    }
    reader.endObject()
    // -2 means "errors" was read, even as JSON null. An empty object leaves -1 and uses the
    // defaulting constructor.
    if (mask0 == -2) {
      return ErrorResponse(
          errors = errors,
      )
    }
    // Absent properties take their defaults through the synthetic constructor
    val localConstructor: Constructor<ErrorResponse> = this.constructorRef
        ?: ErrorResponse::class.java.getDeclaredConstructor(List::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { this.constructorRef = it }
    return localConstructor.newInstance(errors, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value_: ErrorResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("errors")
    errorsAdapter.toJson(writer, value_.errors)
    writer.endObject()
  }
}
