/*
 * Converts MobileBindingResponse, the outer envelope of a mobile-binding reply, to and from a JSON
 * object whose only recognized key is "data". The nested value is handed to the adapter the Moshi
 * instance provides for MobileBindingResponseData. A bitmask records whether "data" was seen. If
 * it was, the object is built directly. If not, the cached default-arguments constructor is called
 * with bit 0 still set.
 */
package com.calvera.auth.retrofit.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonUtil
import java.lang.reflect.Constructor

class MobileBindingResponseJsonAdapter(moshi: Moshi) : JsonAdapter<MobileBindingResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data")

    private val nullableDataAdapter: JsonAdapter<MobileBindingResponseData?> =
            moshi.adapter(MobileBindingResponseData::class.java, emptySet(), "data")

    @Volatile
    private var constructorRef: Constructor<MobileBindingResponse>? = null

    override fun toString(): String = "GeneratedJsonAdapter(MobileBindingResponse)"

    override fun fromJson(reader: JsonReader): MobileBindingResponse {
        var data: MobileBindingResponseData? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // data
                    data = nullableDataAdapter
                            .fromJson(reader)
                    // A body of "data": null still clears the bit, so the plain constructor
                    // receives null rather than whatever default the class declares.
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
        // A body such as {"data":{...}} gives mask 0xfffffffe and takes this branch. A body such
        // as {"other":1} leaves the mask at -1 and uses the reflective path.
        if (mask0 == 0xfffffffe.toInt()) {
            // Non-constructor properties are set last, in this case there are none!
            return MobileBindingResponse(
                    data = data
            )
        }
        val localConstructorRef = constructorRef
                ?: MobileBindingResponse::class.java.getDeclaredConstructor(MobileBindingResponseData::class.java,
                Int::class.java, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }

        return localConstructorRef.newInstance(data, mask0,
                /* MobileBindingResponse's DefaultConstructorMarker, unused */null)
    }

    /**
     * toJson always writes the single "data" key and delegates its value to the nested adapter.
     */
    override fun toJson(writer: JsonWriter, value_: MobileBindingResponse?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("data")
        nullableDataAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}
