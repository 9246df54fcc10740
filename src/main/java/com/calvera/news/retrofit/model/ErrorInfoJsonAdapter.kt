/*
 * Converts between JSON objects with "code", "detail" and "source" keys and ErrorInfo. The nested
 * source object is handed to the ErrorInfoSource adapter obtained from the supplied Moshi. Every
 * property is optional: fromJson tracks which keys appeared in a bit mask and lets omitted ones
 * fall back to the data class defaults. toJson writes all three keys in a fixed order.
 */
package com.calvera.news.retrofit.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonUtil
import java.lang.reflect.Constructor

class ErrorInfoJsonAdapter(moshi: Moshi) : JsonAdapter<ErrorInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("code",
        "detail",
        "source")

    /**
     * This single String adapter serves both code and detail.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(),
        "code")

    private val nullableErrorInfoSourceAdapter: JsonAdapter<ErrorInfoSource?> =
        moshi.adapter(ErrorInfoSource::class.java, emptySet(), "source")

    @Volatile
    private var constructorRef: Constructor<ErrorInfo>? = null

    /**
     * 31 is the exact result length: 21 for the prefix, 9 for "ErrorInfo" and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(31) {
            append("GeneratedJsonAdapter(").append("ErrorInfo").append(')')
    }

    override fun fromJson(reader: JsonReader): ErrorInfo {
            var code: String? = null
            var detail: String? = null
            var errorInfoSource: ErrorInfoSource? = null
            // Bits 0, 1 and 2 are cleared as code, detail and source are read. Unknown keys leave
            // the mask unchanged.
            var mask: Int = -1
            reader.beginObject()
            while (reader.hasNext()) {
                when (reader.selectName(options)) {
                    -1 -> {
                        reader.skipName()
                        reader.skipValue()
                    }
                    0 -> {
                        code = nullableStringAdapter.fromJson(reader)
                        mask = mask and 1.inv()
                    }
                    1 -> {
                        detail = nullableStringAdapter.fromJson(reader)
                        mask = mask and 2.inv()
                    }
                    2 -> {
                        errorInfoSource = nullableErrorInfoSourceAdapter.fromJson(reader)
                        mask = mask and 4.inv()
                    }
                }
            }
            reader.endObject()
            // The mask equals 0xfffffff8 only when all three keys were present, so the primary
            // constructor can take the read values as they are.
            return if (mask == 0xfffffff8.toInt()) {
                ErrorInfo(
                    code = code,
                    detail = detail,
                    source = errorInfoSource
                )
            } else {
                // When a key is missing, its bit stays set and the default-arguments constructor
                // substitutes that property's default. For {"code":"E1"} the mask is 0xfffffffe.
                // Every default here is null, so the result matches passing nulls directly.
                val localConstructor: Constructor<ErrorInfo> = this.constructorRef ?:
                        ErrorInfo::class.java.getDeclaredConstructor(String::class.java,
                        String::class.java, ErrorInfoSource::class.java, Int::class.java,
                        JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it }
                localConstructor.newInstance(code, detail, errorInfoSource, mask, null)
            }
    }

    override fun toJson(writer: JsonWriter, value_: ErrorInfo?) {
        // A null input is rejected here. Wrapping this adapter with nullSafe() makes it write a
        // JSON null instead.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        nullableStringAdapter.toJson(writer, value_.code)
        writer.name("detail")
        nullableStringAdapter.toJson(writer, value_.detail)
        writer.name("source")
        nullableErrorInfoSourceAdapter.toJson(writer, value_.source)
        writer.endObject()
    }
}
