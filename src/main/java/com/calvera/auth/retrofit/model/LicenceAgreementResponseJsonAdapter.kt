/*
 * Converts LicenceAgreementResponse to and from a JSON object whose only known key, data, is
 * passed to the adapter Moshi supplies for LicenceAgreementResponseData. Reading tracks in bit 0
 * of a mask whether data appeared. If it did, the plain constructor is used; if not, a cached
 * reflective constructor receives the mask so that the parameter's default applies. Writing sends
 * data through the same nested adapter.
 */
package com.calvera.auth.retrofit.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonUtil
import java.lang.reflect.Constructor

class LicenceAgreementResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LicenceAgreementResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data")

    private val licenceAgreementResponseDataAdapter: JsonAdapter<LicenceAgreementResponseData?> =
        moshi.adapter(
            LicenceAgreementResponseData::class.java,
            emptySet(),
            "data",
        )

    /**
     * Stays null until the first object without a data key arrives, and is then reused by every
     * later read.
     */
    @Volatile
    private var constructorRef: Constructor<LicenceAgreementResponse>? = null

    override fun fromJson(reader: JsonReader): LicenceAgreementResponse {
        var data: LicenceAgreementResponseData? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Both calls are needed: skipName consumes the unmatched key and skipValue
                    // consumes its whole value, including any nested objects.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    data =
                        licenceAgreementResponseDataAdapter.fromJson(
                            reader,
                        )
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
            }
        }
        reader.endObject()
        // For example, {"data": null} clears bit 0, giving 0xfffffffe, so data is passed as null.
        // {} keeps the mask at -1, so bit 0 asks for the default.
        if (mask0 == 0xfffffffe.toInt()) {
            return LicenceAgreementResponse(
                data,
            )
        } else {
            val localConstructor: Constructor<LicenceAgreementResponse> =
                constructorRef
                    ?: LicenceAgreementResponse::class.java.getDeclaredConstructor(
                        LicenceAgreementResponseData::class.java, Int::class.javaPrimitiveType,
                        JsonUtil.DEFAULT_CONSTRUCTOR_MARKER,
                    )
                        .also { constructorRef = it }
            return localConstructor.newInstance(
                data,
                mask0,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: LicenceAgreementResponse?) {
        // Null is rejected here; a caller that needs to write null must wrap the adapter with
        // nullSafe.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        licenceAgreementResponseDataAdapter.toJson(writer, value.data)
        writer.endObject()
    }

    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("LicenceAgreementResponse").append(')')
    }
}
