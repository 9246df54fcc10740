/*
 * Reads and writes CreateOfflineMappingRequest as a JSON object whose only key is "data",
 * delegating the nested value to Moshi's adapter for CreateOfflineMappingRequestData. Reading
 * clears a bit when "data" is seen and skips unknown keys. If "data" is missing, the
 * default-argument constructor is found by reflection once, cached, and used from then on.
 */
package com.calvera.auth.retrofit.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

class CreateOfflineMappingRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CreateOfflineMappingRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data")

  private val dataAdapter: JsonAdapter<CreateOfflineMappingRequestData?> =
      moshi.adapter(CreateOfflineMappingRequestData::class.java, emptySet(),
      "data")

  @Volatile
  private var constructorRef: Constructor<CreateOfflineMappingRequest>? = null

  /**
   * The capacity 49 is 21 for the prefix, 27 for the class name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("CreateOfflineMappingRequest").append(')') }

  override fun fromJson(reader: JsonReader): CreateOfflineMappingRequest {
    reader.beginObject()
    var data: CreateOfflineMappingRequestData? = null
    // Each bit still set marks a property absent from the JSON
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
      0 -> {
        // An explicit JSON null still clears the bit, so it counts as present and is not replaced
        // by the default.
        data = dataAdapter.fromJson(reader)
        mask0 = mask0 and 1.inv()
      }
      -1 -> {
        reader.skipName()
        reader.skipValue()
      }
      }
    }
    reader.endObject()
    // A value of -2 means bit 0 was cleared, so "data" was read. An empty object leaves mask0 at
    // -1 and goes through the reflective constructor.
    if (mask0 == -2) {
      return CreateOfflineMappingRequest(
          data = data,
      )
    }
    // Absent properties take their defaults through the synthetic constructor
    val localConstructor: Constructor<CreateOfflineMappingRequest> = this.constructorRef
        ?: CreateOfflineMappingRequest::class.java.getDeclaredConstructor(
            CreateOfflineMappingRequestData::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(data, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value_: CreateOfflineMappingRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    dataAdapter.toJson(writer, value_.data)
    writer.endObject()
  }
}
