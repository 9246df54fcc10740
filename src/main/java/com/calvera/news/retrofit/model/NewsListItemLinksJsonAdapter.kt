/*
 * Converts NewsListItemLinks to and from JSON for Moshi, reading only the self key and skipping
 * any other. The single property has no default, so no mask or reflected constructor is needed.
 */
package com.calvera.news.retrofit.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonUtil

class NewsListItemLinksJsonAdapter(
    moshi: Moshi
) : JsonAdapter<NewsListItemLinks>() {

    private val options: JsonReader.Options = JsonReader.Options.of("self")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet<Annotation>(), "self")

    override fun toString(): String =
        StringBuilder(39)
            .append("GeneratedJsonAdapter(")
            .append("NewsListItemLinks")
            .append(')')
            .toString()

    /**
     * A repeated self key overwrites the earlier value, so the last one wins.
     */
    override fun fromJson(reader: JsonReader): NewsListItemLinks {
        reader.beginObject()

        var self: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null for self throws here, while the key is still being read.
                0 -> self = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("self", "self", reader)
            }
        }

        reader.endObject()

        // missingProperty fires only when self never appeared, because a null value has already
        // thrown inside the loop.
        return NewsListItemLinks(
            self = self ?: throw JsonUtil.missingProperty("self", "self", reader)
        )
    }

    /**
     * A null root throws; otherwise the object is written with its single key.
     */
    override fun toJson(writer: com.squareup.moshi.JsonWriter, value: NewsListItemLinks?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("self")
        stringAdapter.toJson(writer, value.self)
        writer.endObject()
    }
}
