/*
 * Converts StartAuthRequestDataAttributes to and from JSON with the required keys "authType" and
 * "authData". Each value is delegated to the adapter Moshi resolves for its type. Neither
 * constructor parameter has a default, so there is no bitmask or reflective constructor. fromJson
 * collects the values, skips unknown keys, and calls the constructor directly once the object is
 * closed. An explicit null and a missing key each end in an exception, each built by its own
 * helper.
 */
package com.calvera.auth.retrofit.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonUtil

class StartAuthRequestDataAttributesJsonAdapter(moshi: Moshi) : JsonAdapter<StartAuthRequestDataAttributes>() {
    private val options: JsonReader.Options = JsonReader.Options.of("authType", "authData")

    private val authTypeAdapter: JsonAdapter<AuthType> =
            moshi.adapter(AuthType::class.java, emptySet(), "authType")

    private val mobileAuthDataAdapter: JsonAdapter<MobileAuthData> =
            moshi.adapter(MobileAuthData::class.java, emptySet(), "authData")

    override fun toString(): String = "GeneratedJsonAdapter(StartAuthRequestDataAttributes)"

    override fun fromJson(reader: JsonReader): StartAuthRequestDataAttributes {
        var authType: com.calvera.auth.retrofit.model.AuthType? = null
        var authData: com.calvera.auth.retrofit.model.MobileAuthData? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails at once with the exception built by unexpectedNull,
                // before any later keys are read.
                0 -> {
                    // authType
                    authType = authTypeAdapter
                            .fromJson(reader) ?: throw JsonUtil.unexpectedNull("authType", "authType", reader)
                }
                1 -> {
                    // authData
                    authData = mobileAuthDataAdapter
                            .fromJson(reader) ?: throw JsonUtil.unexpectedNull("authData", "authData", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys are detected only after endObject. A body with authType but no authData is
        // therefore read to the end before missingProperty throws. A repeated key simply
        // overwrites the earlier value.
        return StartAuthRequestDataAttributes(
                authType = authType ?: throw JsonUtil.missingProperty("authType", "authType", reader),
                authData = authData ?: throw JsonUtil.missingProperty("authData", "authData", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: StartAuthRequestDataAttributes?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("authType")
        authTypeAdapter.toJson(writer,
                value_.authType)
        writer.name("authData")
        mobileAuthDataAdapter
                .toJson(writer, value_.authData)
        writer.endObject()
    }
}
