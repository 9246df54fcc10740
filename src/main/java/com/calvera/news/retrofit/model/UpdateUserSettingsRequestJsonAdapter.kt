/*
 * Reads and writes UpdateUserSettingsRequest as a JSON object whose single required key "data" is
 * handled by the UserSettings adapter from the given Moshi. fromJson keeps the value while it
 * scans the keys and builds the request after endObject; toJson writes the one key.
 */
package com.calvera.news.retrofit.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonUtil

internal class UpdateUserSettingsRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UpdateUserSettingsRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data")

    private val userSettingsAdapter: JsonAdapter<UserSettings> = moshi.adapter(UserSettings::class.java, emptySet(), "data")

    /**
     * A capacity of 47 fits "GeneratedJsonAdapter(UpdateUserSettingsRequest)": 21 + 25 + 1
     * characters.
     */
    override fun toString(): String = buildString(47) {
            append("GeneratedJsonAdapter(").append("UpdateUserSettingsRequest").append(')')
        }

    override fun fromJson(reader: JsonReader): UpdateUserSettingsRequest {
        var data_: UserSettings? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null throws unexpectedNull here. A missing key reaches missingProperty
                // below, so both cases fail rather than return a request.
                0 -> data_ = userSettingsAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("data_", "data", reader)
            }
        }
        reader.endObject()
        return UpdateUserSettingsRequest(
            data = data_ ?: throw JsonUtil.missingProperty("data_", "data", reader)
        )
    }

    /**
     * A null request throws rather than being written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: UpdateUserSettingsRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        userSettingsAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}
