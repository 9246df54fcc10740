/*
 * Converts ApiMultiLinkItemsInner to and from a JSON object with Moshi. fromJson collects link and
 * title in locals, skips unknown names and builds the object after endObject. toJson always writes
 * link first and then title.
 */
package com.calvera.news.retrofit.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class ApiMultiLinkItemsInnerJsonAdapter(moshi: Moshi) : JsonAdapter<ApiMultiLinkItemsInner>() {
    /**
     * Index 0 is link and index 1 is title; the when branches in fromJson depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("link", "title")

    private val apiConsDocLinkAdapter: JsonAdapter<ApiConsDocLink> =
        moshi.adapter(ApiConsDocLink::class.java, emptySet(), "link")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "title")

    override fun toString(): String = "GeneratedJsonAdapter(ApiMultiLinkItemsInner)"

    override fun fromJson(reader: JsonReader): ApiMultiLinkItemsInner {
        var link: ApiConsDocLink? = null
        var title: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Both fields reject an explicit JSON null at once, naming the field in the error.
                0 -> link = apiConsDocLinkAdapter.fromJson(reader) ?: throw unexpectedNull("link",
                    "link", reader)
                1 -> title = stringAdapter.fromJson(reader) ?: throw unexpectedNull("title",
                    "title", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value of an unknown name is skipped too, so the reader is left at the
                    // next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent key throws missingProperty; link is checked first, so when both are missing
        // only link is reported.
        return ApiMultiLinkItemsInner(
            link = link ?: throw missingProperty("link", "link", reader),
            title = title ?: throw missingProperty("title", "title", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiMultiLinkItemsInner?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("link")
        apiConsDocLinkAdapter.toJson(writer, value.link)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.endObject()
    }
}
