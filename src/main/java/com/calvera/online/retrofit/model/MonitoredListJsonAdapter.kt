/*
 * Converts a MonitoredList to and from a JSON object with keys from, total and list, where the
 * list key carries the data property. fromJson collects each recognised key into a local and
 * builds the model only after the object is closed, while writeValue emits the same three keys in
 * a fixed order. The Int and list-of-MonitoredItem adapters are fetched once from the supplied
 * Moshi and reused in both directions.
 */
package com.calvera.online.retrofit.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class MonitoredListJsonAdapter(moshi: Moshi) : JsonAdapter<MonitoredList>() {

    /**
     * Option positions must match the when branches in fromJson: 0 is from, 1 is total, 2 is list.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("from", "total", "list")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "from")
    private val apiMetaAdapter: JsonAdapter<List<MonitoredItem>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            MonitoredItem::class.java
        ), emptySet(), "data"
    )

    override fun fromJson(reader: JsonReader): MonitoredList {
        var from: Int? = null
        var total: Int? = null
        var list: List<MonitoredItem>? = null

        reader.beginObject()
        // A key that appears twice is read twice, and the later value replaces the earlier one.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> from = intAdapter.fromJson(reader)
                    ?: throw unexpectedNull("from", "from", reader)
                1 -> total = intAdapter.fromJson(reader)
                    ?: throw unexpectedNull("total", "total", reader)
                2 -> list =
                    apiMetaAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "data_",
                        "list",
                        reader
                    )
                else -> {
                    // selectName returns -1 without consuming an unknown name, so both the name
                    // and its whole value are skipped to keep the reader aligned.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absence is checked only after endObject, so a missing from, total or list fails with a
        // JsonDataException once the object has been fully read.
        return MonitoredList(
            from = from ?: throw missingProperty("from", "from", reader),
            total = total ?: throw missingProperty("total", "total", reader),
            data = list ?: throw missingProperty("data_", "list", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: MonitoredList?) {
        writeValue(writer, value)
    }

    private fun writeValue(writer: JsonWriter, value: MonitoredList?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("from")
        intAdapter.toJson(writer, value.from)
        writer.name("total")
        intAdapter.toJson(writer, value.total)
        writer.name("list")
        apiMetaAdapter.toJson(writer, value.data)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(MonitoredList)"
}
