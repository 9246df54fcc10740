/*
 * Parses and writes DropDownListItem with Moshi, checking the required keys and applying the
 * newsScopes default itself. fromJson reads each known key through the string adapter or the list
 * adapter, and a bit mask records whether the defaulted parameter was seen. It then either calls
 * the constructor directly or, when newsScopes was absent, uses the Kotlin defaults constructor.
 * That constructor is found by reflection and cached for later calls.
 */
package com.calvera.app.main.ui.screens.auth.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

@OptIn(ExperimentalStdlibApi::class)
class DropDownListItemJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DropDownListItem>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "value", "newsScopes")

    /**
     * The same adapter serves both id and value.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "id")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "newsScopes")

    @Volatile
    private var constructorRef: Constructor<DropDownListItem>? = null

    override fun fromJson(reader: JsonReader): DropDownListItem {
        var id: String? = null
        var value: String? = null
        var newsScopes: List<String>? = null
        // A set bit asks the defaults constructor to use that parameter's default, and -1 starts
        // with every bit set. Bit 2 (value 4) belongs to newsScopes, the third parameter.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit null fails here at once. An absent key fails only after
                    // endObject, through missingProperty.
                    id = stringAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
                }
                1 -> {
                    value = stringAdapter.fromJson(reader) ?: throw unexpectedNull("value__",
                            "value", reader)
                }
                2 -> {
                    newsScopes = nullableListOfStringAdapter.fromJson(reader) ?:
                            throw unexpectedNull("newsScopes", "newsScopes", reader)
                    // Clearing bit 2 marks newsScopes as given: -1 and 0xfffffffb gives
                    // 0xfffffffb.
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The mask equals 0xfffffffb only if newsScopes was read, so no default is needed. For
        // example, {"id":"a","value":"b"} leaves mask0 at -1 and takes the reflective branch.
        if (mask0 == 0xfffffffb.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return DropDownListItem(
                    id = id ?: throw missingProperty("id", "id", reader),
                    value = value ?: throw missingProperty("value__", "value", reader),
                    newsScopes = newsScopes as List<String>
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<DropDownListItem> =
                this.constructorRef ?:
                    DropDownListItem::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, MutableList::class.java, Integer.TYPE, DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it }
            // Because bit 2 is set, the defaults constructor replaces the null newsScopes with
            // listOf(). The trailing null fills the marker parameter.
            return localConstructor.newInstance(
                id ?: throw missingProperty("id", "id", reader),
                value ?: throw missingProperty("value__", "value", reader),
                newsScopes,
                mask0,
                null
            )
        }
    }

    /**
     * All three keys are always written, so an empty newsScopes appears in the output rather than
     * being left out.
     */
    override fun toJson(writer: JsonWriter, value_: DropDownListItem?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("value")
        stringAdapter.toJson(writer, value_.value)
        writer.name("newsScopes")
        nullableListOfStringAdapter.toJson(writer, value_.newsScopes)
        writer.endObject()
    }

    /**
     * 38 is the exact length: 21 for the prefix, 16 for the class name and 1 for ")".
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("DropDownListItem").append(')')
    }
}
