/*
 * Reads and writes MobileAuthData as a JSON object holding one required string, accessToken. The
 * class has no default parameters, so no bit mask or reflective constructor is needed, and
 * fromJson calls the constructor directly.
 */
package com.calvera.auth.retrofit.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonUtil

class MobileAuthDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MobileAuthData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("accessToken")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "accessToken")

    override fun fromJson(reader: JsonReader): MobileAuthData {
        var accessToken: String? = null
        reader.beginObject()
        // Unknown keys are skipped, and if accessToken appears more than once the last value wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 ->
                    accessToken =
                        stringAdapter
                            .fromJson(reader)
                            ?: throw JsonUtil.unexpectedNull("accessToken", "accessToken", reader)
            }
        }
        reader.endObject()
        // A JSON null fails inside the loop through unexpectedNull, while an absent key reaches
        // this point as null and fails through missingProperty.
        return MobileAuthData(
            accessToken = accessToken ?: throw JsonUtil.missingProperty("accessToken", "accessToken", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: MobileAuthData?) {
        // Null is refused; wrap the adapter with nullSafe to write it.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("accessToken")
        stringAdapter.toJson(writer, value.accessToken)
        writer.endObject()
    }

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("MobileAuthData").append(')')
    }
}
