/*
 * Reads and writes MonthLabourCalendar as a JSON object with the keys type, id and attributes, all
 * of them required and non-null. fromJson gathers values into locals while skipping unknown keys,
 * and a repeated key keeps its last value. No property has a default, so the constructor is always
 * called directly.
 */
package com.calvera.news.retrofit.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonUtil

class MonthLabourCalendarJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MonthLabourCalendar>() {
  private val options: JsonReader.Options = JsonReader.Options.of("type", "id", "attributes")

  private val typeAdapter: JsonAdapter<MonthLabourCalendar.Type> =
      moshi.adapter(MonthLabourCalendar.Type::class.java, emptySet(), "type")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val monthLabourCalendarAttributesAdapter: JsonAdapter<MonthLabourCalendarAttributes> =
      moshi.adapter(MonthLabourCalendarAttributes::class.java, emptySet(), "attributes")

  /**
   * 41 = 21 for the prefix + 19 for the class name + 1 for the parenthesis.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("MonthLabourCalendar").append(')') }

  override fun fromJson(reader: JsonReader): MonthLabourCalendar {
    reader.beginObject()
    var type: MonthLabourCalendar.Type? = null
    var id: String? = null
    var attributes: MonthLabourCalendarAttributes? = null

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A key present with a JSON null fails here with unexpectedNull, while a key that never
        // appears fails after the loop with missingProperty.
        0 -> type = typeAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("type", "type",
            reader)
        1 -> id = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("id", "id",
            reader)
        2 -> attributes = monthLabourCalendarAttributesAdapter.fromJson(reader) ?:
            throw JsonUtil.unexpectedNull("attributes", "attributes", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Checks run in argument order, so when several keys are missing the error names type first,
    // then id, then attributes.
    return MonthLabourCalendar(
        type = type ?: throw JsonUtil.missingProperty("type", "type", reader),
        id = id ?: throw JsonUtil.missingProperty("id", "id", reader),
        attributes = attributes ?: throw JsonUtil.missingProperty("attributes", "attributes", reader)
    )
  }

  /**
   * A null argument throws rather than writing null, so a caller that needs null output must wrap
   * the adapter with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: MonthLabourCalendar?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    typeAdapter.toJson(writer, value_.type)
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("attributes")
    monthLabourCalendarAttributesAdapter.toJson(writer, value_.attributes)
    writer.endObject()
  }
}
