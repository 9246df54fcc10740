/*
 * Converts ScopeListItem to and from JSON objects for Moshi. fromJson reads keys in any order and
 * delegates the type, id and attributes values to adapters obtained from the supplied Moshi
 * instance. It builds the item only after the object is closed. toJson writes the three fields in
 * a fixed order.
 */
package com.calvera.news.retrofit.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

class ScopeListItemJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ScopeListItem>() {
    private val options: JsonReader.Options = JsonReader.Options.of("type", "id", "attributes")

    private val typeAdapter: JsonAdapter<ScopeListItem.Type> =
        moshi.adapter(ScopeListItem.Type::class.java, emptySet(), "type")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    private val scopeListItemAttributesAdapter: JsonAdapter<ScopeListItemAttributes> =
        moshi.adapter(ScopeListItemAttributes::class.java, emptySet(), "attributes")

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("ScopeListItem").append(')')
    }

    override fun fromJson(reader: JsonReader): ScopeListItem {
        var type: ScopeListItem.Type? = null
        var id: String? = null
        var attributes: ScopeListItemAttributes? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    type = typeAdapter.fromJson(reader)
                    // An explicit JSON null for a required field fails right away with an error
                    // naming the field, rather than waiting for the missing-property check below.
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                }
                1 -> {
                    id = stringAdapter.fromJson(reader)
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                2 -> {
                    attributes = scopeListItemAttributesAdapter.fromJson(reader)
                    if (attributes == null) {
                        throw Util.unexpectedNull("attributes", "attributes", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Keys other than the three known ones are consumed along with their values,
                    // so the loop can continue with the next pair.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local variable null, so the elvis throws a
        // missing-property error; for example, an object with only type and id fails on
        // attributes.
        return ScopeListItem(
            type = type ?: throw Util.missingProperty("type", "type", reader),
            id = id ?: throw Util.missingProperty("id", "id", reader),
            attributes = attributes ?: throw Util.missingProperty("attributes", "attributes",
                    reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ScopeListItem?) {
        // Null input is rejected; callers must wrap the adapter with nullSafe to write null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        typeAdapter.toJson(writer, value_.type)
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("attributes")
        scopeListItemAttributesAdapter.toJson(writer, value_.attributes)
        writer.endObject()
    }
}
