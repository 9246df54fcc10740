/*
 * Reads and writes MonitoredState, a JSON object whose only property, modified, is required and
 * goes through the Boolean01-qualified adapter. Unknown names are skipped, and toJson writes the
 * single name back.
 */
package com.calvera.online.retrofit.model

import com.calvera.online.adapter.Boolean01
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("DEPRECATION", "ClassName", "REDUNDANT_PROJECTION", "RedundantExplicitType", "LocalVariableName")
class MonitoredStateJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MonitoredState>() {
    private val options: JsonReader.Options = JsonReader.Options.of("modified")

    @field:Boolean01
    private val booleanAtBoolean01Adapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, Types.getFieldJsonQualifierAnnotations(javaClass,
            "booleanAtBoolean01Adapter"), "modified")

    override fun fromJson(reader: JsonReader): MonitoredState {
        var modified: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null modified throws here, and an absent one throws after endObject. So {}
                // fails with missingProperty and {"modified":null} fails with unexpectedNull.
                0 -> modified = booleanAtBoolean01Adapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("modified", "modified", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName comes before skipValue because selectName leaves an unmatched name
                    // unread.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The value is passed by position, as the constructor's sole argument.
        return MonitoredState(
            modified ?: throw Util.missingProperty("modified", "modified", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: MonitoredState?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("modified")
        booleanAtBoolean01Adapter.toJson(writer, value_.modified)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(MonitoredState)"
}
