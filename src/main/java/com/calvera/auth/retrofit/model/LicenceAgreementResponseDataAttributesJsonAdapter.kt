/*
 * Converts LicenceAgreementResponseDataAttributes to and from a JSON object with the single key
 * agreementRequired, and reads the value through Moshi's Boolean adapter. Reading walks the object
 * once and records in a bit mask whether the key appeared. It then calls either the plain
 * constructor or a reflective one that lets Kotlin fill in the parameter's default. The reflective
 * constructor is looked up the first time it is needed and kept for later calls. Writing names the
 * key on every call, even when the value is null.
 */
package com.calvera.auth.retrofit.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonUtil
import java.lang.reflect.Constructor

class LicenceAgreementResponseDataAttributesJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LicenceAgreementResponseDataAttributes>() {
    /**
     * Key table for selectName: agreementRequired gives index 0, and any other key gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("agreementRequired")

    private val booleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "agreementRequired")

    /**
     * Holds the default-argument constructor once it has been found. It is volatile so that a
     * lookup made on one thread is seen by others; two threads that both find it empty both look
     * it up and store the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<LicenceAgreementResponseDataAttributes>? = null

    override fun fromJson(reader: JsonReader): LicenceAgreementResponseDataAttributes {
        var agreementRequired: Boolean? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    agreementRequired =
                        booleanAdapter.fromJson(
                            reader,
                        )
                    // Clearing bit 0 marks the key as present, so an explicit JSON null reaches
                    // the constructor as null instead of as the default.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
            }
        }
        reader.endObject()
        if (mask0 == 0xfffffffe.toInt()) {
            return LicenceAgreementResponseDataAttributes(
                agreementRequired,
            )
        } else {
            val localConstructor: Constructor<LicenceAgreementResponseDataAttributes> =
                constructorRef
                    ?: LicenceAgreementResponseDataAttributes::class.java.getDeclaredConstructor(
                        Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
                        JsonUtil.DEFAULT_CONSTRUCTOR_MARKER,
                    )
                        .also { constructorRef = it }
            return localConstructor.newInstance(
                agreementRequired,
                mask0,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: LicenceAgreementResponseDataAttributes?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("agreementRequired")
        booleanAdapter.toJson(writer, value.agreementRequired)
        writer.endObject()
    }

    override fun toString(): String = buildString(60) {
        append("GeneratedJsonAdapter(").append("LicenceAgreementResponseDataAttributes").append(')')
    }
}
