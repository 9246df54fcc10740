/*
 * Converts UserSettingsAttributes to and from a JSON object with one "enabledScopes" key. Reading
 * matches keys against prepared options and hands the array to a list-of-strings adapter taken
 * from the supplied Moshi. Writing emits that same single key.
 */
package com.calvera.news.retrofit.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class UserSettingsAttributesJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UserSettingsAttributes>() {
    private val options: JsonReader.Options = JsonReader.Options.of("enabledScopes")

    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "enabledScopes")

    override fun toString(): String {
        // 44 is the exact output length: 21 characters of "GeneratedJsonAdapter(", 22 of
        // "UserSettingsAttributes" and 1 for ")".
        val sb = StringBuilder(44)
        sb.append("GeneratedJsonAdapter(").append("UserSettingsAttributes").append(')')
        return sb.toString()
    }

    override fun fromJson(reader: JsonReader): UserSettingsAttributes {
        var enabledScopes: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives 0 for "enabledScopes" and -1 for any other key, which is skipped
            // with its value; a repeated key overwrites the earlier list.
            when (reader.selectName(options)) {
                0 -> {
                    enabledScopes = listOfStringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("enabledScopes", "enabledScopes", reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A JSON null has already thrown above, so this throws only when the key never appeared.
        return UserSettingsAttributes(
            enabledScopes = enabledScopes ?: throw Util.missingProperty("enabledScopes",
                "enabledScopes", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: UserSettingsAttributes?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("enabledScopes")
        listOfStringAdapter.toJson(writer, value_.enabledScopes)
        writer.endObject()
    }
}
