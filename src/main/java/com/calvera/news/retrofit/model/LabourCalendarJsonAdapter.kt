/*
 * Moshi adapter for LabourCalendar that reads a JSON object key by key and delegates the "data"
 * value to the MonthLabourCalendar adapter. It refuses an explicit null and also a missing key, so
 * the non-null Kotlin property is always filled. Writing mirrors reading with a single "data"
 * field.
 */
package com.calvera.news.retrofit.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonUtil

class LabourCalendarJsonAdapter(moshi: Moshi) : JsonAdapter<LabourCalendar>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data")

    private val monthLabourCalendarAdapter: JsonAdapter<MonthLabourCalendar> =
        moshi.adapter(MonthLabourCalendar::class.java,
        emptySet(), "data")

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("LabourCalendar").append(')') } 

    override fun fromJson(reader: JsonReader): LabourCalendar {
        var `data`: MonthLabourCalendar? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit "data": null fails at once. If the key repeats, the last value
                    // read wins.
                    `data` = monthLabourCalendarAdapter.fromJson(reader) ?: throw
                            JsonUtil.unexpectedNull("data_", "data", reader)
                }
                -1 -> {
                    // Unknown name, skip it.

                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This is reached with null only when the key never appeared, giving a missing-property
        // error rather than a null.
        return LabourCalendar(
            `data` = `data` ?: throw JsonUtil.missingProperty("data_", "data", reader)
        )
    }

    /**
     * Throws on a null LabourCalendar; wrap with nullSafe() to allow it.
     */
    override fun toJson(writer: JsonWriter, value_: LabourCalendar?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        monthLabourCalendarAdapter.toJson(writer, value_.`data`)
        writer.endObject()
    }
}
