/*
 * Wraps the single required "data" object of CreateMobileBindingRequest. It reads and writes that
 * object through the Moshi adapter for CreateMobileBindingRequestData and ignores any other
 * top-level keys.
 */
package com.calvera.auth.retrofit.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonUtil

class CreateMobileBindingRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CreateMobileBindingRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data")

  private val dataAdapter: JsonAdapter<CreateMobileBindingRequestData> =
          moshi.adapter(CreateMobileBindingRequestData::class.java, emptySet(), "data")

  override fun fromJson(reader: JsonReader): CreateMobileBindingRequest {
    reader.beginObject()
    // The local is named data_, and the errors below report "data_" as the property and "data" as
    // the JSON key.
    var data_: CreateMobileBindingRequestData? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          data_ = dataAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("data_",
                  "data", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown top-level members, for example a "meta" object, are consumed whole so that the
          // loop stays aligned on the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If "data" never appeared, reading fails here instead of building an object with no payload.
    return CreateMobileBindingRequest(
        data_ ?: throw JsonUtil.missingProperty("data_", "data", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: CreateMobileBindingRequest?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    dataAdapter.toJson(writer, value.data)
    writer.endObject()
  }

  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("CreateMobileBindingRequest").append(')') }
}
