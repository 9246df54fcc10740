/*
 * Reads and writes CreateOfflineMappingRequestData as a JSON object with the keys "type" and
 * "attributes", handing each value to the adapter Moshi supplies for that property's type.
 * fromJson records which keys appeared in a bitmask. When both keys are present it calls the plain
 * constructor. Otherwise it calls a default-argument constructor found by reflection and cached in
 * a volatile field, so a race between threads only repeats the same lookup. toJson writes both
 * names in a fixed order.
 */
package com.calvera.auth.retrofit.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

class CreateOfflineMappingRequestDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CreateOfflineMappingRequestData>() {
  /**
   * selectName returns a key's position in this list: 0 for "type" and 1 for "attributes",
   * matching the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "attributes")

  private val typeAdapter: JsonAdapter<CreateOfflineMappingRequestData.Type?> =
      moshi.adapter(CreateOfflineMappingRequestData.Type::class.java, emptySet(),
      "type")

  private val attributesAdapter: JsonAdapter<CreateOfflineMappingRequestDataAttributes?> =
      moshi.adapter(CreateOfflineMappingRequestDataAttributes::class.java, emptySet(),
      "attributes")

  @Volatile
  private var constructorRef: Constructor<CreateOfflineMappingRequestData>? = null

  /**
   * The capacity 53 is the exact length: 21 for the prefix, 31 for the class name and 1 for the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(53) {
      append("GeneratedJsonAdapter(").append("CreateOfflineMappingRequestData").append(')') }

  override fun fromJson(reader: JsonReader): CreateOfflineMappingRequestData {
    reader.beginObject()
    var type: CreateOfflineMappingRequestData.Type? = null
    var attributes: CreateOfflineMappingRequestDataAttributes? = null
    // Each bit still set marks a property absent from the JSON
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
      0 -> {
        type = typeAdapter.fromJson(reader)
        mask0 = mask0 and 1.inv()
      }
      1 -> {
        attributes = attributesAdapter.fromJson(reader)
        mask0 = mask0 and 2.inv()
      }
      -1 -> {
        reader.skipName()
        reader.skipValue()
      }
      }
    }
    reader.endObject()
    // A value of -4 means only bits 0 and 1 were cleared, so both keys were read. For example,
    // JSON with only "type" leaves mask0 at -2; bit 1 is still set, so attributes takes its
    // default.
    if (mask0 == -4) {
      return CreateOfflineMappingRequestData(
          type = type,
          attributes = attributes,
      )
    }
    // Absent properties take their defaults through the synthetic constructor
    val localConstructor: Constructor<CreateOfflineMappingRequestData> = this.constructorRef
        ?: CreateOfflineMappingRequestData::class.java.getDeclaredConstructor(
            CreateOfflineMappingRequestData.Type::class.java,
            CreateOfflineMappingRequestDataAttributes::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The mask is passed as the flags telling the constructor which arguments to replace with
    // defaults, and the trailing null fills the marker parameter.
    return localConstructor.newInstance(type, attributes, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value_: CreateOfflineMappingRequestData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    typeAdapter.toJson(writer, value_.type)
    writer.name("attributes")
    attributesAdapter.toJson(writer, value_.attributes)
    writer.endObject()
  }
}
