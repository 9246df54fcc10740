/*
 * Converts NewsListItemMeta to and from JSON with Moshi, reading only the "cursor" key and
 * skipping any other. fromJson records in a bit mask whether cursor appeared. When it did, the
 * plain constructor is called. When it did not, the Kotlin defaults constructor is looked up by
 * reflection, cached in constructorRef and passed the mask so the declared default applies. toJson
 * always writes the cursor key, as null when the property is null.
 */
package com.calvera.news.retrofit.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonUtil
import java.lang.reflect.Constructor

class NewsListItemMetaJsonAdapter(moshi: Moshi) : JsonAdapter<NewsListItemMeta>() {
    private val options: JsonReader.Options = JsonReader.Options.of("cursor")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "cursor")

    @Volatile
    private var constructorRef: Constructor<NewsListItemMeta>? = null

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("NewsListItemMeta").append(')')
    }

    override fun fromJson(reader: JsonReader): NewsListItemMeta? {
        var cursor: String? = null
        // All bits start set; clearing bit 0 records that cursor was read, even when its JSON
        // value is an explicit null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    cursor = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
            }
        }
        reader.endObject()
        // For {"cursor":"a"} mask0 becomes -1 and ~1, which equals ~1, so the direct path runs;
        // for {} it stays -1 and falls through.
        if (mask0 == 0x00000001.inv()) {
            return NewsListItemMeta(
                cursor = cursor
            )
        }
        // Missing properties fall back to the synthetic defaults constructor
        val localConstructorRef = constructorRef ?: NewsListItemMeta::class.java.getDeclaredConstructor(
            String::class.java,
            Int::class.javaPrimitiveType,
            JsonUtil.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        return localConstructorRef.newInstance(
            /* cursor = */ cursor,
            /* mask0 = */ mask0,
            /* Kotlin DefaultConstructorMarker = */ null
        )
    }

    override fun toJson(writer: JsonWriter, value: NewsListItemMeta?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in " +
                    ".nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cursor")
        nullableStringAdapter.toJson(writer, value.cursor)
        writer.endObject()
    }
}
