/*
 * Reads and writes PushSubscription as a JSON object with type, id, attributes and links. Unlike
 * the attributes adapter, fromJson enforces nothing: any known key that is absent leaves its
 * property null, and unknown keys are skipped. Nested attributes and links objects are delegated
 * to whatever adapters Moshi resolves for those types, so their own rules apply inside.
 */
package com.calvera.online.retrofit.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PushSubscriptionJsonAdapter (moshi: Moshi):
    JsonAdapter<PushSubscription>() {

    /**
     * Positions 0 to 3 match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "type",
        "id",
        "attributes",
        "links"
    )

    /**
     * Moshi's enum adapter maps the push-subscription string through its Json name; any other type
     * string fails the read.
     */
    private val typeAdapter: JsonAdapter<PushSubscription.Type> =
        moshi.adapter(PushSubscription.Type::class.java, emptySet(), "type")

    private val idAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "id")

    private val attributesAdapter: JsonAdapter<PushSubscriptionAttributes?> =
        moshi.adapter(PushSubscriptionAttributes::class.java, emptySet(), "attributes")

    private val linksAdapter: JsonAdapter<PushSubscriptionLinks?> =
        moshi.adapter(PushSubscriptionLinks::class.java, emptySet(), "links")

    override fun fromJson(reader: JsonReader): PushSubscription {
        var type: PushSubscription.Type? = null
        var id: String? = null
        var attributes: PushSubscriptionAttributes? = null
        var links: PushSubscriptionLinks? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> type = typeAdapter.fromJson(reader)
                1 -> id = idAdapter.fromJson(reader)
                2 -> attributes = attributesAdapter.fromJson(reader)
                3 -> links = linksAdapter.fromJson(reader)
                else -> {
                    // selectName leaves an unknown name unconsumed, so both the name and its value
                    // are skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // With no required keys, an empty object {} produces a PushSubscription with all four
        // properties null.
        return PushSubscription(type, id, attributes, links)
    }

    override fun toJson(writer: JsonWriter, value: PushSubscription?) {
        writeValue(writer, value)
    }

    private fun writeValue(writer: JsonWriter, value: PushSubscription?) {
        // Only the whole model must be non-null; nulls inside it are passed on to each property's
        // adapter.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("type")
        typeAdapter.toJson(writer, value.type)
        writer.name("id")
        idAdapter.toJson(writer, value.id)
        writer.name("attributes")
        attributesAdapter.toJson(writer, value.attributes)
        writer.name("links")
        linksAdapter.toJson(writer, value.links)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(PushSubscription)"

}
