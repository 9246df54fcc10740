/*
 * Reads and writes UsefulLinkModel as a JSON object with the keys type, id and attributes, and all
 * three are required. The constructor resolves one delegate adapter per field from the Moshi
 * instance once. fromJson and toJson then pass each value to its delegate, so those adapters
 * decide the shape of type and attributes.
 */
package com.calvera.news.retrofit.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonUtil
import kotlin.collections.emptySet

class UsefulLinkModelJsonAdapter(moshi: Moshi) : JsonAdapter<UsefulLinkModel>() {
  /**
   * The order here must match the when branches in fromJson: selectName returns 0 for type, 1 for
   * id, 2 for attributes and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "id",
      "attributes")

  private val typeAdapter: JsonAdapter<UsefulLinkModel.Type> =
      moshi.adapter(UsefulLinkModel.Type::class.java, emptySet(), "type")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "id")

  private val usefulLinkModelAttributesAdapter:
      JsonAdapter<UsefulLinkModelAttributes> =
      moshi.adapter(UsefulLinkModelAttributes::class.java, emptySet(),
          "attributes")

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("UsefulLinkModel").append(')')
    }

  override fun fromJson(reader: JsonReader): UsefulLinkModel {
    var type: UsefulLinkModel.Type? = null
    var id: String? = null
    var attributes: UsefulLinkModelAttributes? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // A key that is present with JSON null fails at once through unexpectedNull, while an
            // absent key is only reported after the loop; a repeated key overwrites the earlier
            // value.
            type = typeAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("type",
                "type", reader)
          }
        1 -> {
            id = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("id",
                "id", reader)
          }
        2 -> {
            attributes =
                usefulLinkModelAttributesAdapter.fromJson(reader) ?:
                throw JsonUtil.unexpectedNull("attributes", "attributes", reader)
          }
        -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
          }
      }
    }
    reader.endObject()
    // A local that is still null here means its key never appeared, so missingProperty throws and
    // no partly filled model is built.
    return UsefulLinkModel(
        type = type ?: throw JsonUtil.missingProperty("type", "type", reader),
        id = id ?: throw JsonUtil.missingProperty("id", "id", reader),
        attributes = attributes ?: throw JsonUtil.missingProperty("attributes",
            "attributes", reader)
    )
  }

  /**
   * Writes fields in the fixed order type, id, attributes; a null model throws, so callers that
   * need nulls wrap this adapter with nullSafe().
   */
  override fun toJson(writer: JsonWriter, `value`: UsefulLinkModel?) {
    if (`value` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    typeAdapter.toJson(writer, `value`.type)
    writer.name("id")
    stringAdapter.toJson(writer, `value`.id)
    writer.name("attributes")
    usefulLinkModelAttributesAdapter.toJson(writer, `value`.attributes)
    writer.endObject()
  }
}
