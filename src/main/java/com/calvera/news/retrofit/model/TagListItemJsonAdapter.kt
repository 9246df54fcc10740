/*
 * Reads and writes TagListItem, where type, id and attributes are all required. A JSON null for
 * any of them fails as soon as it is read, and a missing key fails after the object closes.
 * Unknown keys are skipped. Attributes are handled by the TagListItemAttributes adapter obtained
 * from the same Moshi instance.
 */
package com.calvera.news.retrofit.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class TagListItemJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TagListItem>() {

    /**
     * Indices 0, 1 and 2 match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "id", "attributes")

    private val typeAdapter: JsonAdapter<TagListItem.Type> = moshi.adapter(TagListItem.Type::class.java,
            emptySet(), "type")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val tagListItemAttributesAdapter: JsonAdapter<TagListItemAttributes> =
            moshi.adapter(TagListItemAttributes::class.java, emptySet(), "attributes")

    override fun toString(): String {
        return buildString(33) {
            append("GeneratedJsonAdapter(").append("TagListItem").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): TagListItem {
        // These locals stay nullable so that a value still null after the loop means its key never
        // appeared.
        var type: TagListItem.Type? = null
        var id: String? = null
        var attributes: TagListItemAttributes? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys outside options are consumed, name and value, so the reader moves on to
                    // the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    type = typeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
                            "type", reader)
                }
                1 -> {
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                            reader)
                }
                2 -> {
                    attributes = tagListItemAttributesAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("attributes", "attributes", reader)
                }
            }
        }
        reader.endObject()
        // Example: {"id":"1","attributes":{}} throws missingProperty for type here, while
        // {"type":null,...} has already failed in the loop with unexpectedNull.
        return TagListItem(
            type = type ?: throw Util.missingProperty("type", "type", reader),
            id = id ?: throw Util.missingProperty("id", "id", reader),
            attributes = attributes ?: throw Util.missingProperty("attributes", "attributes",
                    reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: TagListItem?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        typeAdapter.toJson(writer, value_.type)
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("attributes")
        tagListItemAttributesAdapter.toJson(writer, value_.attributes)
        writer.endObject()
    }
}
