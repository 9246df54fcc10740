/*
 * Reads and writes AuthFieldsConfigRaw with Moshi by walking the JSON object directly. fromJson
 * matches each key against options and hands the userInfo array to a list adapter obtained from
 * the Moshi instance. It builds the result only after the whole object has been consumed. toJson
 * writes the single key back through the same list adapter.
 */
package com.calvera.app.main.ui.screens.auth.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

@OptIn(ExperimentalStdlibApi::class)
class AuthFieldsConfigRawJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AuthFieldsConfigRaw>() {
    /**
     * selectName returns 0 for "userInfo" and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("userInfo")

    private val nullableListOfFieldConfigRawAdapter: JsonAdapter<List<FieldConfigRaw>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, FieldConfigRaw::class.java),
            emptySet(), "userInfo")

    override fun fromJson(reader: JsonReader): AuthFieldsConfigRaw {
        var userInfo: List<FieldConfigRaw>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null fails here at once. If the key appears twice, the last value
                // wins.
                0 -> userInfo = nullableListOfFieldConfigRawAdapter.fromJson(reader) ?:
                        throw unexpectedNull("userInfo", "userInfo", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing key is caught only here, after endObject, so {} fails with missingProperty
        // while {"userInfo": null} has already failed with unexpectedNull.
        return AuthFieldsConfigRaw(
                userInfo = userInfo ?: throw missingProperty("userInfo", "userInfo", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: AuthFieldsConfigRaw?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("userInfo")
        nullableListOfFieldConfigRawAdapter.toJson(writer, value_.userInfo)
        writer.endObject()
    }

    /**
     * 41 is the exact length of the result: 21 characters for "GeneratedJsonAdapter(", 19 for the
     * class name and 1 for ")".
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("AuthFieldsConfigRaw").append(')')
    }
}
