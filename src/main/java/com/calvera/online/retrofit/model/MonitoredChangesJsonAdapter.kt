/*
 * Reads and writes MonitoredChanges JSON with three properties. fromJson collects each value into
 * a local as its name appears, then builds the object after the closing brace. toJson writes the
 * names in the same order as options. The two flags go through adapters that carry the Boolean01
 * qualifier, and event is handed to the adapter Moshi supplies for MonitoredChanges.Event.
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
class MonitoredChangesJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MonitoredChanges>() {
    /**
     * selectName returns the index in this list, so the order here fixes the numbers matched in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("oncontrol", "unseen", "event")

    /**
     * The qualifier is read back from this field's own annotations by name, so renaming the field
     * without its string breaks the lookup.
     */
    @field:Boolean01
    private val booleanAtBoolean01Adapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, Types.getFieldJsonQualifierAnnotations(javaClass,
            "booleanAtBoolean01Adapter"), "oncontrol")

    @field:Boolean01
    private val nullableBooleanAtBoolean01Adapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, Types.getFieldJsonQualifierAnnotations(javaClass,
            "nullableBooleanAtBoolean01Adapter"), "unseen")

    private val nullableEventAdapter: JsonAdapter<MonitoredChanges.Event?> =
        moshi.adapter(MonitoredChanges.Event::class.java, emptySet(), "event")

    override fun fromJson(reader: JsonReader): MonitoredChanges {
        var oncontrol: Boolean? = null
        var unseen: Boolean? = null
        var event: MonitoredChanges.Event? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null for oncontrol fails here, while an absent oncontrol fails after
                // the loop. A repeated name keeps its last value.
                0 -> oncontrol = booleanAtBoolean01Adapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("oncontrol", "oncontrol", reader)
                1 -> unseen = nullableBooleanAtBoolean01Adapter.fromJson(reader)
                2 -> event = nullableEventAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MonitoredChanges(
            oncontrol = oncontrol ?: throw Util.missingProperty("oncontrol", "oncontrol", reader),
            unseen = unseen,
            event = event
        )
    }

    override fun toJson(writer: JsonWriter, value_: MonitoredChanges?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("oncontrol")
        booleanAtBoolean01Adapter.toJson(writer, value_.oncontrol)
        // When the writer does not serialize nulls, a null unseen or event also drops its name.
        writer.name("unseen")
        nullableBooleanAtBoolean01Adapter.toJson(writer, value_.unseen)
        writer.name("event")
        nullableEventAdapter.toJson(writer, value_.event)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(MonitoredChanges)"
}
