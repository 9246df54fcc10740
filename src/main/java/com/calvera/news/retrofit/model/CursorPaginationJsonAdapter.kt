/*
 * Converts between JSON objects with "size", "before" and "after" keys and CursorPagination, and
 * keeps the data class defaults for keys the JSON leaves out. fromJson records which keys it saw
 * in a bit mask and then chooses between the plain constructor and Kotlin's default-arguments
 * constructor. toJson writes all three keys in a fixed order.
 */
package com.calvera.news.retrofit.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonUtil
import java.lang.reflect.Constructor

class CursorPaginationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CursorPagination>() {
    private val options: JsonReader.Options = JsonReader.Options.of("size", "before", "after")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "propertySize")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "before")

    /**
     * Caches the reflective constructor lookup after its first use. Concurrent first calls may
     * each do the lookup, and whichever result is stored last is kept.
     */
    @Volatile
    private var constructorRef: Constructor<CursorPagination>? = null

    override fun toString(): String = buildString(38) {
            append("GeneratedJsonAdapter(").append("CursorPagination").append(')')
    }

    override fun fromJson(reader: JsonReader): CursorPagination {
            var propertySize: Int? = null
            var before: String? = null
            var after: String? = null
            // Starts with every bit set. Clearing bit 0, 1 or 2 marks size, before or after as
            // read, even when the JSON value was null.
            var mask: Int = -1
            reader.beginObject()
            while (reader.hasNext()) {
                when (reader.selectName(options)) {
                    -1 -> {
                        reader.skipName()
                        reader.skipValue()
                    }

                    0 -> {
                        propertySize = nullableIntAdapter.fromJson(reader)
                        mask = mask and 1.inv()
                    }

                    1 -> {
                        before = nullableStringAdapter.fromJson(reader)
                        mask = mask and 2.inv()
                    }

                    2 -> {
                        after = nullableStringAdapter.fromJson(reader)
                        mask = mask and 4.inv()
                    }
                }
            }
            reader.endObject()
            // 0xfffffff8 means all three low bits are cleared, so every property came from the
            // JSON and no default is needed.
            return if (mask == 0xfffffff8.toInt()) {
                CursorPagination(
                    propertySize = propertySize,
                    before = before,
                    after = after
                )
            } else {
                // Otherwise each set bit tells the default-arguments constructor to use the
                // declared default. For {"after":"x"} the mask is 0xfffffffb, so size becomes 20
                // and before becomes null. For {"size":null} bit 0 is cleared, so size stays null
                // rather than 20.
                val localConstructor: Constructor<CursorPagination> = this.constructorRef ?:
                        CursorPagination::class.java.getDeclaredConstructor(Int::class.javaObjectType,
                        String::class.java, String::class.java, Int::class.java,
                        JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it }
                localConstructor.newInstance(propertySize, before, after, mask, null)
            }
    }

    override fun toJson(writer: JsonWriter, value_: CursorPagination?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("size")
        nullableIntAdapter.toJson(writer, value_.propertySize)
        writer.name("before")
        nullableStringAdapter.toJson(writer, value_.before)
        writer.name("after")
        nullableStringAdapter.toJson(writer, value_.after)
        writer.endObject()
    }
}
