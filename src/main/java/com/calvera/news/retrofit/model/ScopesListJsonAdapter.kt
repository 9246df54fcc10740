/*
 * Converts ScopesList to and from a JSON object with a single data array for Moshi. The list
 * adapter built at construction parses every element through the ScopeListItem adapter that Moshi
 * resolves. fromJson rejects both a null data value and an absent data key.
 */
package com.calvera.news.retrofit.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util

class ScopesListJsonAdapter(moshi: Moshi) : JsonAdapter<ScopesList>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data")

    /**
     * Requests an adapter for the parameterized type List<ScopeListItem>, so each item is parsed
     * by that element adapter rather than here.
     */
    private val listOfScopeListItemAdapter: JsonAdapter<List<ScopeListItem>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ScopeListItem::class.java),
                emptySet(), "data")

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("ScopesList").append(')')
    }

    override fun fromJson(reader: JsonReader): ScopesList {
        var `data`: List<ScopeListItem>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    `data` = listOfScopeListItemAdapter.fromJson(reader)
                    // The error names the property data_ while pointing at the JSON key data.
                    if (`data` == null) {
                        throw Util.unexpectedNull("data_", "data", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An empty array still yields a ScopesList with an empty list; only a missing key throws.
        return ScopesList(
            data = `data` ?: throw Util.missingProperty("data_", "data", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ScopesList?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        listOfScopeListItemAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}
