/*
 * Moshi adapter for ListMetaInfoPage that reads only "total" through the Moshi int adapter and
 * ignores other keys. Because total is a non-null Int, both a JSON null and a missing key end in
 * an exception instead of a default of zero.
 */
package com.calvera.news.retrofit.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonUtil

class ListMetaInfoPageJsonAdapter(moshi: Moshi) : JsonAdapter<ListMetaInfoPage>() {
    private val options: JsonReader.Options = JsonReader.Options.of("total")

    /**
     * The primitive int type is requested, so the adapter parses JSON numbers as Int and rejects
     * values outside Int's range.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
        "total")

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("ListMetaInfoPage").append(')') } 

    override fun fromJson(reader: JsonReader): ListMetaInfoPage {
        var total: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // For example, {"total": null} throws here, while {} passes the loop and fails
                    // below.
                    total = intAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("total", "total",
                  reader)
                }
                -1 -> {
                    // Unknown name, skip it.

                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For {"total": 12} this builds ListMetaInfoPage(total = 12).
        return ListMetaInfoPage(
            total = total ?: throw JsonUtil.missingProperty("total", "total", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ListMetaInfoPage?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("total")
        intAdapter.toJson(writer, value_.total)
        writer.endObject()
    }
}
