/*
 * Converts UserSettings to and from a JSON object with "type", "id" and "attributes" keys.
 * fromJson keeps each field in a nullable local while keys arrive in any order. It builds the
 * object only after endObject, and only if all three were seen; a partial object throws. Nested
 * values go through adapters fetched once from the supplied Moshi. toJson writes the keys in this
 * fixed order.
 */
package com.calvera.news.retrofit.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class UserSettingsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UserSettings>() {
    /**
     * Positions 0, 1 and 2 are the cases matched in fromJson, so reordering these names means
     * reordering the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "id", "attributes")

    private val typeAdapter: JsonAdapter<UserSettings.Type> =
        moshi.adapter(UserSettings.Type::class.java, emptySet(), "type")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    private val userSettingsAttributesAdapter: JsonAdapter<UserSettingsAttributes> =
        moshi.adapter(UserSettingsAttributes::class.java, emptySet(), "attributes")

    override fun toString(): String {
        // 34 is the exact length: 21 characters of "GeneratedJsonAdapter(", 12 of "UserSettings"
        // and 1 for ")".
        val sb = StringBuilder(34)
        sb.append("GeneratedJsonAdapter(").append("UserSettings").append(')')
        return sb.toString()
    }

    override fun fromJson(reader: JsonReader): UserSettings {
        var type: UserSettings.Type? = null
        var id: String? = null
        var attributes: UserSettingsAttributes? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    type = typeAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("type", "type", reader)
                }
                1 -> {
                    id = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("id", "id", reader)
                }
                2 -> {
                    attributes = userSettingsAttributesAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("attributes", "attributes", reader)
                }
                -1 -> {
                    // Unknown keys are skipped with their whole value, nested or not, so extra
                    // fields do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return UserSettings(
            type = type ?: throw Util.missingProperty("type", "type", reader),
            id = id ?: throw Util.missingProperty("id", "id", reader),
            attributes = attributes ?: throw Util.missingProperty("attributes", "attributes",
                reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: UserSettings?) {
        // Null is rejected here, and callers that need null must wrap this adapter with
        // nullSafe(), which handles null before this method runs.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        typeAdapter.toJson(writer, value_.type)
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("attributes")
        userSettingsAttributesAdapter.toJson(writer, value_.attributes)
        writer.endObject()
    }
}
