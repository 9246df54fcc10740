/*
 * Converts between JSON objects with "pointer", "parameter" and "header" keys and ErrorInfoSource,
 * using one String adapter for all three. fromJson ignores unknown keys and records the keys it
 * saw in a bit mask, so missing ones take the data class defaults. toJson writes every key in the
 * same fixed order.
 */
package com.calvera.news.retrofit.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonUtil
import java.lang.reflect.Constructor

class ErrorInfoSourceJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ErrorInfoSource>() {
    private val options: JsonReader.Options = JsonReader.Options.of("pointer",
        "parameter",
        "header")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(),
        "pointer")

    /**
     * Holds the default-arguments constructor once reflection has found it, so later partial
     * objects skip the lookup. Volatile makes a stored reference visible to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<ErrorInfoSource>? = null

    /**
     * 37 characters: 21 for the prefix, 15 for "ErrorInfoSource" and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(37) {
            append("GeneratedJsonAdapter(").append("ErrorInfoSource").append(')')
    }

    override fun fromJson(reader: JsonReader): ErrorInfoSource {
            var pointer: String? = null
            var parameter: String? = null
            var header: String? = null
            // -1 sets all bits. Reading pointer, parameter or header clears bit 0, 1 or 2
            // respectively.
            var mask: Int = -1
            reader.beginObject()
            while (reader.hasNext()) {
                when (reader.selectName(options)) {
                    -1 -> {
                        reader.skipName()
                        reader.skipValue()
                    }
                    0 -> {
                        pointer = nullableStringAdapter.fromJson(reader)
                        mask = mask and 1.inv()
                    }
                    1 -> {
                        parameter = nullableStringAdapter.fromJson(reader)
                        mask = mask and 2.inv()
                    }
                    2 -> {
                        header = nullableStringAdapter.fromJson(reader)
                        mask = mask and 4.inv()
                    }
                }
            }
            reader.endObject()
            // When all three keys were read, the mask is 0xfffffff8 and the primary constructor is
            // called directly.
            return if (mask == 0xfffffff8.toInt()) {
                ErrorInfoSource(
                    pointer = pointer,
                    parameter = parameter,
                    header = header
                )
            } else {
                // For {"header":"Accept"} only bit 2 is cleared, which gives 0xfffffffb, so the
                // constructor fills pointer and parameter with their null defaults.
                val localConstructor: Constructor<ErrorInfoSource> = this.constructorRef ?:
                        ErrorInfoSource::class.java.getDeclaredConstructor(String::class.java,
                        String::class.java, String::class.java, Int::class.java,
                        JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it }
                // The trailing null fills the DefaultConstructorMarker slot, which the lookup
                // above requires as the last parameter type.
                localConstructor.newInstance(pointer, parameter, header, mask, null)
            }
    }

    override fun toJson(writer: JsonWriter, value_: ErrorInfoSource?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("pointer")
        nullableStringAdapter.toJson(writer, value_.pointer)
        writer.name("parameter")
        nullableStringAdapter.toJson(writer, value_.parameter)
        writer.name("header")
        nullableStringAdapter.toJson(writer, value_.header)
        writer.endObject()
    }
}
