/*
 * Converts NewsModel to and from a JSON object with the required keys type, id, attributes and
 * links, each handed to an adapter looked up from the Moshi instance at construction. fromJson
 * rejects a key whose value reads as null as soon as it is read. Once the object closes, it
 * rejects any key that never appeared. toJson writes the four keys in that fixed order.
 */
package com.calvera.news.retrofit.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonUtil

class NewsModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<NewsModel>() {
    /**
     * Positions 0 to 3 are the values selectName returns and must match the when branches in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type",
            "id",
            "attributes",
            "links")

    private val typeAdapter: JsonAdapter<NewsModel.Type> = moshi.adapter(NewsModel.Type::class.java,
            emptySet(), "type")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "id")

    private val newsModelAttributesAdapter: JsonAdapter<NewsModelAttributes> =
            moshi.adapter(NewsModelAttributes::class.java, emptySet(), "attributes")

    private val newsModelLinksAdapter: JsonAdapter<NewsModelLinks> =
            moshi.adapter(NewsModelLinks::class.java, emptySet(), "links")

    /**
     * A null NewsModel throws instead of writing JSON null; wrap with nullSafe() to allow it.
     */
    override fun toJson(writer: JsonWriter, value_: NewsModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        typeAdapter.toJson(writer, value_.type)
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("attributes")
        newsModelAttributesAdapter.toJson(writer, value_.attributes)
        writer.name("links")
        newsModelLinksAdapter.toJson(writer, value_.links)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): NewsModel {
        var type: NewsModel.Type? = null
        var id: String? = null
        var attributes: NewsModelAttributes? = null
        var links: NewsModelLinks? = null
        reader.beginObject()
        // A repeated key overwrites the earlier value, and keys outside options are skipped.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit null, as in "type": null, fails here with an error naming the
                    // key.
                    type = typeAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("type",
                            "type", reader)
                }
                1 -> {
                    id = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("id", "id",
                            reader)
                }
                2 -> {
                    attributes = newsModelAttributesAdapter.fromJson(reader) ?:
                    throw JsonUtil.unexpectedNull("attributes", "attributes", reader)
                }
                3 -> {
                    links = newsModelLinksAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                            "links", "links", reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any local still null here means its key never appeared, e.g. an object without "links"
        // fails on that argument.
        return NewsModel(
                type = type ?: throw JsonUtil.missingProperty("type", "type", reader),
                id = id ?: throw JsonUtil.missingProperty("id", "id", reader),
                attributes = attributes ?: throw JsonUtil.missingProperty("attributes",
                        "attributes", reader),
                links = links ?: throw JsonUtil.missingProperty("links", "links", reader)
        )
    }

    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("NewsModel").append(')')
    }
}
