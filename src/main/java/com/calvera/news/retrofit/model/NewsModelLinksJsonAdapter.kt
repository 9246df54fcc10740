/*
 * Converts NewsModelLinks to and from a JSON object with the single optional key "similar".
 * fromJson records in a one-bit mask whether the key appeared. If it did, the primary constructor
 * receives the value read, even a null. If not, Kotlin's defaults constructor supplies the
 * declared default; fromJson finds it by reflection once and caches it.
 */
package com.calvera.news.retrofit.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonUtil
import java.lang.reflect.Constructor

class NewsModelLinksJsonAdapter(
    moshi: Moshi
) : JsonAdapter<NewsModelLinks>() {
    private val options: JsonReader.Options = JsonReader.Options.of("similar")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "similar")

    @Volatile
    private var constructorRef: Constructor<NewsModelLinks>? = null

    override fun toJson(writer: JsonWriter, value_: NewsModelLinks?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("similar")
        nullableStringAdapter.toJson(writer, value_.similar)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): NewsModelLinks {
        var similar: String? = null
        // Bit 0 stays set only while "similar" has not been seen.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    similar = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffe is -1 with bit 0 cleared, meaning the key was present. For {} the mask stays
        // -1 and the else branch runs.
        return if (mask0 == 0xfffffffe.toInt()) {
            NewsModelLinks(
                    similar = similar
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<NewsModelLinks> =
                    constructorRef ?:
                    NewsModelLinks::class.java.getDeclaredConstructor(String::class.java,
                            Int::class.javaPrimitiveType, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also {
                constructorRef = it
            }
            // mask0 is -1 here, so bit 0 tells the constructor to use the default for similar.
            localConstructor.newInstance(
                    similar,
                    mask0,
                    null
            )
        }
    }

    /**
     * 36 is only the initial capacity, the length of the result.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("NewsModelLinks").append(')')
    }
}
