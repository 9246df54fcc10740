/*
 * Reads and writes the data object of a licence agreement response, with the keys id, type and
 * attributes. Each key goes through its own Moshi adapter: String, the nested Type, and the
 * attributes class. fromJson collects the three values and clears one mask bit per key it sees.
 * When every key was present it calls the constructor directly; otherwise it passes the mask to
 * Kotlin's default-argument constructor, which is found by reflection once and cached in
 * constructorRef. toJson writes all three keys in a fixed order.
 */
package com.calvera.auth.retrofit.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonUtil
import java.lang.reflect.Constructor

class LicenceAgreementResponseDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LicenceAgreementResponseData>() {
    /**
     * The order matters: selectName returns 0, 1 or 2 here, and these match the when branches and
     * mask bits 0, 1 and 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "attributes")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")

    private val typeAdapter: JsonAdapter<LicenceAgreementResponseData.Type?> =
        moshi.adapter(
            LicenceAgreementResponseData.Type::class.java,
            emptySet(),
            "type",
        )

    private val licenceAgreementResponseDataAttributesAdapter:
        JsonAdapter<LicenceAgreementResponseDataAttributes?> =
        moshi.adapter(
            LicenceAgreementResponseDataAttributes::class.java,
            emptySet(),
            "attributes",
        )

    /**
     * Set on the first use of the default path and reused afterwards; it is volatile so other
     * threads see the stored reference.
     */
    @Volatile
    private var constructorRef: Constructor<LicenceAgreementResponseData>? = null

    override fun fromJson(reader: JsonReader): LicenceAgreementResponseData {
        var id: String? = null
        var type: LicenceAgreementResponseData.Type? = null
        var attributes: LicenceAgreementResponseDataAttributes? = null
        // Starts with all bits set. Bit 0 tracks id, bit 1 type and bit 2 attributes, and a bit
        // still set tells the default constructor to use that parameter's default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id =
                        stringAdapter
                            .fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    type =
                        typeAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    attributes =
                        licenceAgreementResponseDataAttributesAdapter.fromJson(
                            reader,
                        )
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 is -1 with bits 0 to 2 cleared, meaning all three keys were seen. For
        // example, a body with only id and attributes leaves the mask at 0xfffffffa, with bit 1
        // still set, so type takes its default.
        if (mask0 == 0xfffffff8.toInt()) {
            return LicenceAgreementResponseData(
                id = id,
                type = type,
                attributes = attributes,
            )
        } else {
            val localConstructor: Constructor<LicenceAgreementResponseData> =
                constructorRef
                    ?: LicenceAgreementResponseData::class.java.getDeclaredConstructor(
                        String::class.java,
                        LicenceAgreementResponseData.Type::class.java,
                        LicenceAgreementResponseDataAttributes::class.java,
                        Int::class.javaPrimitiveType,
                        JsonUtil.DEFAULT_CONSTRUCTOR_MARKER,
                    )
                        .also { constructorRef = it }
            return localConstructor.newInstance(
                id,
                type,
                attributes,
                mask0,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: LicenceAgreementResponseData?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("type")
        typeAdapter.toJson(writer, value.type)
        writer.name("attributes")
        licenceAgreementResponseDataAttributesAdapter.toJson(writer, value.attributes)
        writer.endObject()
    }

    override fun toString(): String =
        buildString(50) {
            append("GeneratedJsonAdapter(").append("LicenceAgreementResponseData").append(')')
        }
}
