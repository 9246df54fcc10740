/*
 * Converts between JSON objects with "title", "link" and "comment" keys and Attachment instances
 * using Moshi. fromJson reads the object once, stores each recognized value in a local, skips
 * unknown keys and then builds the Attachment. toJson writes the three keys in a fixed order.
 * Title and link must be present and non-null, while comment may be absent or null.
 */
package com.calvera.news.retrofit.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonUtil

class AttachmentJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Attachment>() {
    /**
     * The order of these names sets the indices that selectName returns: 0 for title, 1 for link
     * and 2 for comment.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "link", "comment")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")

    private val apiExternalLinkObjectAdapter: JsonAdapter<ApiExternalLinkObject> = moshi.adapter(ApiExternalLinkObject::class.java, emptySet(), "link")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "comment")

    /**
     * A capacity of 32 is the exact result length: 21 for the prefix, 10 for the type name and 1
     * for the closing parenthesis.
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("Attachment").append(')')
    }

    override fun fromJson(reader: JsonReader): Attachment {
        var title: String? = null
        var link: ApiExternalLinkObject? = null
        var comment: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // An explicit JSON null fails here at once, while a missing key is reported only
                // after the whole object has been read.
                0 -> title = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("title",
                        "title", reader)

                1 -> link = apiExternalLinkObjectAdapter.fromJson(reader) ?: throw
                        JsonUtil.unexpectedNull("link", "link", reader)

                2 -> comment = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return Attachment(
            title = title ?: throw JsonUtil.missingProperty("title", "title", reader),
            link = link ?: throw JsonUtil.missingProperty("link", "link", reader),
            comment = comment
        )
    }

    override fun toJson(writer: JsonWriter, value_: Attachment?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("link")
        apiExternalLinkObjectAdapter.toJson(writer, value_.link)
        writer.name("comment")
        nullableStringAdapter.toJson(writer, value_.comment)
        writer.endObject()
    }
}
