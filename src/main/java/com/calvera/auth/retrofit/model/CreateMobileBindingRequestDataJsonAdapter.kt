/*
 * Converts CreateMobileBindingRequestData to and from a JSON object holding "type" and
 * "attributes". Each key is handled by an adapter taken from the Moshi instance at construction,
 * so the nested attributes object goes through whichever adapter Moshi supplies for that class.
 * When reading, both keys are required and non-null and unknown keys are skipped. Writing always
 * emits type and then attributes.
 */
package com.calvera.auth.retrofit.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonUtil

class CreateMobileBindingRequestDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CreateMobileBindingRequestData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("type", "attributes")

  /**
   * Type is the nested enum of CreateMobileBindingRequestData, and the adapter Moshi returns
   * decides its JSON strings.
   */
  private val typeAdapter: JsonAdapter<CreateMobileBindingRequestData.Type> =
          moshi.adapter(CreateMobileBindingRequestData.Type::class.java, emptySet(), "type")

  private val attributesAdapter: JsonAdapter<CreateMobileBindingRequestDataAttributes> =
          moshi.adapter(CreateMobileBindingRequestDataAttributes::class.java, emptySet(),
      "attributes")

  override fun fromJson(reader: JsonReader): CreateMobileBindingRequestData {
    reader.beginObject()
    var type: CreateMobileBindingRequestData.Type? = null
    var attributes: CreateMobileBindingRequestDataAttributes? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit null for type fails immediately instead of falling through to the
          // missing-property check.
          type = typeAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("type",
                  "type", reader)
        }
        1 -> {
          attributes = attributesAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
              "attributes", "attributes", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Construction waits until endObject, so keys in any order, such as attributes before type,
    // are accepted.
    return CreateMobileBindingRequestData(
        type = type ?: throw JsonUtil.missingProperty("type", "type", reader),
        attributes = attributes ?: throw JsonUtil.missingProperty("attributes", "attributes", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: CreateMobileBindingRequestData?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    typeAdapter.toJson(writer, value.type)
    writer.name("attributes")
    attributesAdapter.toJson(writer, value.attributes)
    writer.endObject()
  }

  override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("CreateMobileBindingRequestData").append(')') }
}
