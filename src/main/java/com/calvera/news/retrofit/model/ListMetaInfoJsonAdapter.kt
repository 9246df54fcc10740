/*
 * Moshi adapter for ListMetaInfo that walks the object's keys, hands "page" to the
 * ListMetaInfoPage adapter and skips any other key. A null or absent "page" raises a
 * JsonDataException-style error, so a built ListMetaInfo always has a page. toJson writes the
 * single field back out.
 */
package com.calvera.news.retrofit.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonUtil

class ListMetaInfoJsonAdapter(moshi: Moshi) : JsonAdapter<ListMetaInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("page")

    private val listMetaInfoPageAdapter: JsonAdapter<ListMetaInfoPage> =
        moshi.adapter(ListMetaInfoPage::class.java,
        emptySet(), "page")

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("ListMetaInfo").append(')') } 

    override fun fromJson(reader: JsonReader): ListMetaInfo {
        var page: ListMetaInfoPage? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for "page" is rejected here, before the object is
                    // finished.
                    page = listMetaInfoPageAdapter.fromJson(reader) ?: throw
                            JsonUtil.unexpectedNull("page", "page", reader)
                }
                -1 -> {
                    // Unknown name, skip it.

                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A null page at this point means the key was absent from the object.
        return ListMetaInfo(
            page = page ?: throw JsonUtil.missingProperty("page", "page", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ListMetaInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("page")
        listMetaInfoPageAdapter.toJson(writer, value_.page)
        writer.endObject()
    }
}
