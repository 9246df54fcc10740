/*
 * Converts NewsScopeProp to and from a JSON object with the required keys scope, mass and tags,
 * each handed to an adapter looked up from the Moshi instance at construction. fromJson fails on
 * an explicit null as soon as it is read. After the object closes, it fails on any key that never
 * appeared, so no default is ever used. toJson writes the three keys in a fixed order.
 */
package com.calvera.news.retrofit.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as JsonUtil

class NewsScopePropJsonAdapter(
    moshi: Moshi
) : JsonAdapter<NewsScopeProp>() {
    private val options: JsonReader.Options = JsonReader.Options.of("scope",
            "mass",
            "tags")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "scope")

    private val massModelAdapter: JsonAdapter<MassModel> =
            moshi.adapter(MassModel::class.java, emptySet(), "mass")

    private val listOfStringAdapter: JsonAdapter<List<String>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
                    emptySet(), "tags")

    /**
     * Throws on a null value; wrap with nullSafe() to write JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: NewsScopeProp?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("scope")
        stringAdapter.toJson(writer, value_.scope)
        writer.name("mass")
        massModelAdapter.toJson(writer, value_.mass)
        writer.name("tags")
        listOfStringAdapter.toJson(writer, value_.tags)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): NewsScopeProp {
        var scope: String? = null
        var mass: MassModel? = null
        var tags: List<String>? = null
        reader.beginObject()
        // Unknown keys are skipped, and a repeated key keeps its last value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // For "scope": null the adapter returns null and this throws at once, naming
                    // the key.
                    scope = stringAdapter.fromJson(reader) ?:
                    throw JsonUtil.unexpectedNull("scope", "scope", reader)
                }
                1 -> {
                    mass = massModelAdapter.fromJson(reader) ?:
                    throw JsonUtil.unexpectedNull("mass", "mass", reader)
                }
                2 -> {
                    tags = listOfStringAdapter.fromJson(reader) ?:
                    throw JsonUtil.unexpectedNull("tags", "tags", reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A local still null here can only mean its key was absent, since explicit nulls already
        // threw inside the loop.
        return NewsScopeProp(
                scope = scope ?: throw JsonUtil.missingProperty("scope", "scope", reader),
                mass = mass ?: throw JsonUtil.missingProperty("mass", "mass", reader),
                tags = tags ?: throw JsonUtil.missingProperty("tags", "tags", reader)
        )
    }

    /**
     * 35 is only the initial capacity, the length of the result.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("NewsScopeProp").append(')')
    }
}
