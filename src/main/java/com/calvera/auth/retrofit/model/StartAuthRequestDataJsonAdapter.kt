/*
 * Converts the JSON object for StartAuthRequestData to and from its two properties, "type" and
 * "attributes". Each value is handed to an adapter that the Moshi instance supplies for that
 * property's type. Reading collects both values in local variables while the object's names are
 * scanned in any order, and builds the object only after the object is closed. Writing emits the
 * two names in a fixed order.
 */
package com.calvera.auth.retrofit.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonUtil

public class StartAuthRequestDataJsonAdapter(moshi: Moshi) : JsonAdapter<StartAuthRequestData>() {
  /**
   * Indexes match the branches in fromJson: 0 is "type" and 1 is "attributes".
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "attributes")

  private val typeAdapter: JsonAdapter<StartAuthRequestData.Type> =
      moshi.adapter(StartAuthRequestData.Type::class.java, emptySet(), "type")

  private val attributesAdapter: JsonAdapter<StartAuthRequestDataAttributes> =
      moshi.adapter(StartAuthRequestDataAttributes::class.java, emptySet(), "attributes")

  public override fun fromJson(reader: JsonReader): StartAuthRequestData {
    var type: StartAuthRequestData.Type? = null
    var attributes: StartAuthRequestDataAttributes? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for either property fails at once, and a repeated name simply overwrites the
        // earlier value.
        0 -> type = typeAdapter.fromJson(reader) ?: throw
            JsonUtil.unexpectedNull("type", "type", reader)
        1 -> attributes = attributesAdapter.fromJson(reader) ?: throw
            JsonUtil.unexpectedNull("attributes", "attributes", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absence is checked only after the whole object has been read, so an object holding only
    // "type" throws missingProperty for "attributes".
    return StartAuthRequestData(
        type = type ?: throw JsonUtil.missingProperty("type", "type", reader),
        attributes = attributes ?: throw JsonUtil.missingProperty("attributes", "attributes", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: StartAuthRequestData?) {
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

  public override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("StartAuthRequestData").append(')') }
}
