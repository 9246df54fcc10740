/*
 * Converts MobileBindingResponseData to and from a JSON object with the optional keys "id", "type"
 * and "attributes". Each value is delegated to the adapter Moshi provides for its type, and
 * unknown keys are skipped. A bitmask starts with all bits set, and each key read clears one bit:
 * bit 0 for id, bit 1 for type, bit 2 for attributes. When all three arrive, the plain constructor
 * is called. Otherwise the cached default-arguments constructor receives the mask so that unread
 * parameters take their defaults.
 */
package com.calvera.auth.retrofit.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonUtil
import java.lang.reflect.Constructor

class MobileBindingResponseDataJsonAdapter(moshi: Moshi) : JsonAdapter<MobileBindingResponseData>() {
    /**
     * Indices follow the order of this list, so 0, 1 and 2 must stay matched to the when branches
     * below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "attributes")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "id")

    private val nullableTypeAdapter: JsonAdapter<MobileBindingResponseData.Type?> =
            moshi.adapter(MobileBindingResponseData.Type::class.java, emptySet(), "type")

    private val nullableAttributesAdapter: JsonAdapter<MobileBindingResponseDataAttributes?> =
            moshi.adapter(MobileBindingResponseDataAttributes::class.java, emptySet(), "attributes")

    @Volatile
    private var constructorRef: Constructor<MobileBindingResponseData>? = null

    override fun toString(): String = "GeneratedJsonAdapter(MobileBindingResponseData)"

    override fun fromJson(reader: JsonReader): MobileBindingResponseData {
        var id: String? = null
        var type: MobileBindingResponseData.Type? = null
        var attributes: MobileBindingResponseDataAttributes? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // id
                    id = nullableStringAdapter
                            .fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    // type
                    type = nullableTypeAdapter
                            .fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    // attributes
                    attributes = nullableAttributesAdapter
                            .fromJson(reader)
                    // attributes is decoded by whichever adapter the same Moshi instance supplies
                    // for MobileBindingResponseDataAttributes.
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
        // 0xfffffff8 has bits 0 to 2 cleared, meaning all three keys were present. For example, a
        // body with only "id" and "attributes" gives 0xfffffffe and 0xfffffffb combined, which is
        // 0xfffffffa. Bit 1 stays set, so type takes its default.
        if (mask0 == 0xfffffff8.toInt()) {
            // Non-constructor properties are set last, in this case there are none!
            return MobileBindingResponseData(
                    id = id,
                    type = type,
                    attributes = attributes
            )
        }
        // The parameter list must match the class's properties in order, followed by the Int mask
        // and the marker. Otherwise getDeclaredConstructor throws NoSuchMethodException.
        val localConstructorRef = constructorRef
                ?: MobileBindingResponseData::class.java.getDeclaredConstructor(String::class.java,
                        MobileBindingResponseData.Type::class.java,
                        MobileBindingResponseDataAttributes::class.java, Int::class.java,
                JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }

        return localConstructorRef.newInstance(id, type, attributes, mask0,
                /* MobileBindingResponseData's DefaultConstructorMarker, unused */null)
    }

    override fun toJson(writer: JsonWriter, value_: MobileBindingResponseData?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        // Keys are always written in the fixed order id, type, attributes, whatever order they
        // arrived in.
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("type")
        nullableTypeAdapter.toJson(writer,
                value_.type)
        writer.name("attributes")
        nullableAttributesAdapter
                .toJson(writer, value_.attributes)
        writer.endObject()
    }
}
