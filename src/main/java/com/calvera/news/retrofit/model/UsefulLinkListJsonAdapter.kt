/*
 * Converts UsefulLinkList to and from a JSON object with a single required "data" array. Each
 * element goes through the parameterized List<UsefulLinkModel> adapter built from Moshi. Unknown
 * keys are skipped, and the result is built only once the whole object has been read.
 */
package com.calvera.news.retrofit.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as JsonUtil

class UsefulLinkListJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UsefulLinkList>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data")

    private val listOfUsefulLinkModelAdapter: JsonAdapter<List<UsefulLinkModel>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, UsefulLinkModel::class.java), emptySet(),
            "data")

    /**
     * 36 is 21 characters for "GeneratedJsonAdapter(", 14 for "UsefulLinkList" and 1 for ")".
     */
    override fun toString(): String = buildString(36) {
            append("GeneratedJsonAdapter(").append("UsefulLinkList").append(')')
        }

    override fun fromJson(reader: JsonReader): UsefulLinkList {
        var data_: List<UsefulLinkModel>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null throws here, but an empty array is accepted and gives an empty list.
                0 -> data_ = listOfUsefulLinkModelAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("data_", "data", reader)
            }
        }
        reader.endObject()
        // An absent "data" key throws missingProperty, so the result never holds a null list.
        return UsefulLinkList(
            data = data_ ?: throw JsonUtil.missingProperty("data_", "data", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: UsefulLinkList?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        listOfUsefulLinkModelAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}
