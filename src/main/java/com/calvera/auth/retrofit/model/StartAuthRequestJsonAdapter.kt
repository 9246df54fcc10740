/*
 * Reads and writes a StartAuthRequest as a JSON object whose single required "data" member is
 * passed to the StartAuthRequestData adapter that Moshi supplies, and any other member is skipped
 * when reading.
 */
package com.calvera.auth.retrofit.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonUtil

public class StartAuthRequestJsonAdapter(moshi: Moshi) : JsonAdapter<StartAuthRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data")

  private val dataAdapter: JsonAdapter<StartAuthRequestData> =
      moshi.adapter(StartAuthRequestData::class.java, emptySet(), "data")

  public override fun fromJson(reader: JsonReader): StartAuthRequest {
    var data: StartAuthRequestData? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit "data": null throws unexpectedNull, while a missing "data" is caught after
        // endObject by missingProperty, and both errors report the property as data_.
        0 -> data = dataAdapter.fromJson(reader) ?: throw
            JsonUtil.unexpectedNull("data_", "data", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return StartAuthRequest(
        data = data ?: throw JsonUtil.missingProperty("data_", "data", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: StartAuthRequest?) {
    if (value == null) {
      // toJson refuses null itself, so callers that write nullable values need the nullSafe
      // wrapper named in the message.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    dataAdapter.toJson(writer, value.data)
    writer.endObject()
  }

  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("StartAuthRequest").append(')') }
}
