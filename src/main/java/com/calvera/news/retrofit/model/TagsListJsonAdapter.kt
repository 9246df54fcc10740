/*
 * Decodes and encodes TagsList as a JSON object with the required keys "meta" and "data", handing
 * each value to an adapter taken from the given Moshi. fromJson collects the keys in any order
 * into local nullable slots and builds TagsList only after the object is closed. toJson writes the
 * two keys in a fixed order.
 */
package com.calvera.news.retrofit.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as JsonUtil

internal class TagsListJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TagsList>() {
    /**
     * The position in this list is what selectName returns, so 0 means "meta" and 1 means "data";
     * reordering it requires changing the when branches to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("meta", "data")

    private val listMetaInfoAdapter: JsonAdapter<ListMetaInfo> = moshi.adapter(ListMetaInfo::class.java, emptySet(), "meta")

    private val listOfTagListItemAdapter: JsonAdapter<List<TagListItem>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, TagListItem::class.java), emptySet(),
            "data")

    /**
     * A capacity of 30 fits "GeneratedJsonAdapter(TagsList)" exactly: 21 + 8 + 1 characters.
     */
    override fun toString(): String = buildString(30) {
            append("GeneratedJsonAdapter(").append("TagsList").append(')')
        }

    override fun fromJson(reader: JsonReader): TagsList {
        var meta: ListMetaInfo? = null
        var data_: List<TagListItem>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys give -1 and are skipped together with their values; a repeated known
            // key overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null fails here, while an absent key is caught by
                // missingProperty after the loop.
                0 -> meta = listMetaInfoAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("meta", "meta", reader)
                1 -> data_ = listOfTagListItemAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("data_", "data", reader)
            }
        }
        reader.endObject()
        return TagsList(
            meta = meta ?: throw JsonUtil.missingProperty("meta", "meta", reader),
            data = data_ ?: throw JsonUtil.missingProperty("data_", "data", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: TagsList?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("meta")
        listMetaInfoAdapter.toJson(writer, value_.meta)
        writer.name("data")
        listOfTagListItemAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}
