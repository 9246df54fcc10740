/*
 * Reads and writes the event object nested in MonitoredChanges, where all four properties are
 * required. fromJson stores the value of each known name, skips unknown names, and throws if any
 * property is null or absent. toJson writes the four in options order. title and message share one
 * String adapter, and links uses an adapter for a List of Link elements.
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
class MonitoredChanges_EventJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MonitoredChanges.Event>() {
    private val options: JsonReader.Options = JsonReader.Options.of("critical", "title", "message",
        "links")

    /**
     * Found through the Boolean01 annotation on this field, which is read back by the field name
     * given in the string.
     */
    @field:Boolean01
    private val booleanAtBoolean01Adapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, Types.getFieldJsonQualifierAnnotations(javaClass,
            "booleanAtBoolean01Adapter"), "critical")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "title")

    /**
     * The parameterized type asks Moshi for a list adapter whose elements go through the Link
     * adapter.
     */
    private val listOfLinkAdapter: JsonAdapter<List<MonitoredChanges.Event.Link>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            MonitoredChanges.Event.Link::class.java), emptySet(), "links")

    override fun fromJson(reader: JsonReader): MonitoredChanges.Event {
        var critical: Boolean? = null
        var title: String? = null
        var message: String? = null
        var links: List<MonitoredChanges.Event.Link>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for any property throws unexpectedNull at once. For example,
                // "links": null fails here rather than giving an empty list.
                0 -> critical = booleanAtBoolean01Adapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("critical", "critical", reader)
                1 -> title = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("title", "title", reader)
                2 -> message = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("message", "message", reader)
                3 -> links = listOfLinkAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("links", "links", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing names are checked in the order listed. A body with only critical reports title
        // as missing, and an empty object reports critical.
        return MonitoredChanges.Event(
            critical = critical ?: throw Util.missingProperty("critical", "critical", reader),
            title = title ?: throw Util.missingProperty("title", "title", reader),
            message = message ?: throw Util.missingProperty("message", "message", reader),
            links = links ?: throw Util.missingProperty("links", "links", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: MonitoredChanges.Event?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("critical")
        booleanAtBoolean01Adapter.toJson(writer, value_.critical)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("message")
        stringAdapter.toJson(writer, value_.message)
        writer.name("links")
        // links is written through the list adapter, and each Link through its own adapter.
        listOfLinkAdapter.toJson(writer, value_.links)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(MonitoredChanges.Event)"
}
