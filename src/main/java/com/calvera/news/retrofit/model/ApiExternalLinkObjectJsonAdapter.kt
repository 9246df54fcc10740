/*
 * Converts ApiExternalLinkObject to and from a JSON object with Moshi. The constructor gets one
 * delegate adapter per field type from the given Moshi instance. fromJson reads the object's names
 * against the options table, keeps each value in a local variable and builds the data class only
 * after the object ends. toJson writes all nine fields in a fixed order. Only linkType is
 * required; any other field may be absent or null.
 */
package com.calvera.news.retrofit.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class ApiExternalLinkObjectJsonAdapter(moshi: Moshi) : JsonAdapter<ApiExternalLinkObject>() {
    /**
     * The order of names here sets the index selectName returns, so the when branches in fromJson
     * must use the same numbering; a new name needs a matching branch and a toJson write.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("linkType", "id", "base", "n",
        "dst", "last", "select", "url", "items")

    /**
     * Non-null String adapter used only for linkType; the last argument is the field name Moshi
     * uses in error messages.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "linkType")

    /**
     * Shared by id, base, select and url, which all have the same nullable String type.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "id")

    /**
     * javaObjectType asks for the boxed Integer adapter, so a JSON null becomes a Kotlin null;
     * shared by n and dst.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "n")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "last")

    /**
     * The parameterized List type makes Moshi read each element with its adapter for
     * ApiMultiLinkItemsInner.
     */
    private val nullableListOfApiMultiLinkItemsInnerAdapter:
    JsonAdapter<List<ApiMultiLinkItemsInner>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            ApiMultiLinkItemsInner::class.java), emptySet(), "items")

    override fun toString(): String = "GeneratedJsonAdapter(ApiExternalLinkObject)"

    override fun fromJson(reader: JsonReader): ApiExternalLinkObject {
        var linkType: String? = null
        var id: String? = null
        var base: String? = null
        var n: Int? = null
        var dst: Int? = null
        var last: Boolean? = null
        var select: String? = null
        var url: String? = null
        var items: List<ApiMultiLinkItemsInner>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for linkType fails here, while an absent key fails
                    // only after the loop.
                    linkType = stringAdapter.fromJson(reader) ?: throw unexpectedNull("linkType",
                        "linkType", reader)
                }
                1 -> id = nullableStringAdapter.fromJson(reader)
                2 -> base = nullableStringAdapter.fromJson(reader)
                3 -> n = nullableIntAdapter.fromJson(reader)
                4 -> dst = nullableIntAdapter.fromJson(reader)
                5 -> last = nullableBooleanAdapter.fromJson(reader)
                6 -> select = nullableStringAdapter.fromJson(reader)
                7 -> url = nullableStringAdapter.fromJson(reader)
                8 -> items = nullableListOfApiMultiLinkItemsInnerAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // -1 means the name is not in options; the value is skipped too, so the reader
                    // is left at the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If a key repeats, the last value wins because each branch overwrites its local; a
        // linkType that never appeared makes missingProperty throw.
        return ApiExternalLinkObject(
            linkType = linkType ?: throw missingProperty("linkType", "linkType", reader),
            id = id,
            base = base,
            n = n,
            dst = dst,
            last = last,
            select = select,
            url = url,
            items = items
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiExternalLinkObject?) {
        if (value == null) {
            // Null is rejected; callers that need null output must wrap this adapter with
            // nullSafe.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every name is written even when its value is null; whether such a pair shows up in the
        // output depends on the writer's serializeNulls setting.
        writer.name("linkType")
        stringAdapter.toJson(writer, value.linkType)
        writer.name("id")
        nullableStringAdapter.toJson(writer, value.id)
        writer.name("base")
        nullableStringAdapter.toJson(writer, value.base)
        writer.name("n")
        nullableIntAdapter.toJson(writer, value.n)
        writer.name("dst")
        nullableIntAdapter.toJson(writer, value.dst)
        writer.name("last")
        nullableBooleanAdapter.toJson(writer, value.last)
        writer.name("select")
        nullableStringAdapter.toJson(writer, value.select)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value.url)
        writer.name("items")
        nullableListOfApiMultiLinkItemsInnerAdapter.toJson(writer, value.items)
        writer.endObject()
    }
}
