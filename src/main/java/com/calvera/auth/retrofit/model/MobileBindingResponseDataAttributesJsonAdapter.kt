/*
 * Converts MobileBindingResponseDataAttributes to and from a JSON object with one optional
 * "accessToken" key. fromJson reads keys in any order and skips unknown ones. It records in a
 * bitmask which constructor parameters were seen. That mask decides between the plain constructor
 * and the Kotlin default-arguments constructor. The default-arguments constructor is looked up by
 * reflection on first need and cached in constructorRef for later calls.
 */
package com.calvera.auth.retrofit.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonUtil
import java.lang.reflect.Constructor

class MobileBindingResponseDataAttributesJsonAdapter(moshi: Moshi) :
        JsonAdapter<MobileBindingResponseDataAttributes>() {
    private val options: JsonReader.Options = JsonReader.Options.of("accessToken")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "accessToken")

    @Volatile
    private var constructorRef: Constructor<MobileBindingResponseDataAttributes>? = null

    override fun toString(): String = "GeneratedJsonAdapter(MobileBindingResponseDataAttributes)"

    override fun fromJson(reader: JsonReader): MobileBindingResponseDataAttributes {
        var accessToken: String? = null
        // All bits set means every parameter still takes its default, and reading a key clears
        // that parameter's bit.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // accessToken
                    accessToken = nullableStringAdapter
                            .fromJson(reader)
                    // Bit 0 is cleared even for an explicit JSON null, so a null token and an
                    // absent one both end as null but take different constructor paths.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Mask 0xfffffffe means the single parameter was read, so the ordinary constructor is
        // enough. For example, {} leaves the mask at -1 and falls through to the reflective path.
        if (mask0 == 0xfffffffe.toInt()) {
            // Non-constructor properties are set last, in this case there are none!
            return MobileBindingResponseDataAttributes(
                    accessToken = accessToken
            )
        }
        // The field is copied into a local so a concurrent write to the volatile field cannot
        // change it between the null check and the call.
        val localConstructorRef = constructorRef
                ?: MobileBindingResponseDataAttributes::class.java.getDeclaredConstructor(String::class.java,
                Int::class.java, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }

        return localConstructorRef.newInstance(accessToken, mask0,
                /* MobileBindingResponseDataAttributes's DefaultConstructorMarker, unused */null)
    }

    override fun toJson(writer: JsonWriter, value_: MobileBindingResponseDataAttributes?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("accessToken")
        nullableStringAdapter
                .toJson(writer, value_.accessToken)
        writer.endObject()
    }
}
