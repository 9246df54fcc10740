/*
 * Reads and writes TagsFilter as an object with a single optional tagType key. fromJson records in
 * mask0 whether the key appeared. If it did, the primary constructor is used; otherwise the Kotlin
 * defaults constructor is found by reflection, cached in constructorRef and given the mask, so
 * tagType takes its default.
 */
package com.calvera.news.retrofit.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class TagsFilterJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TagsFilter>() {

    private val options: JsonReader.Options = JsonReader.Options.of("tagType")

    private val nullableTagTypeAdapter: JsonAdapter<TagType?> = moshi.adapter(TagType::class.java,
            emptySet(), "tagType")

    @Volatile
    private var constructorRef: Constructor<TagsFilter>? = null

    override fun toString(): String {
        return buildString(32) {
            append("GeneratedJsonAdapter(").append("TagsFilter").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): TagsFilter {
        var tagType: TagType? = null
        // -1 means every parameter should take its default; reading the key sets mask0 to
        // 0xfffffffe, which clears bit 0 for tagType.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    tagType = nullableTagTypeAdapter.fromJson(reader)
                    // Assigning instead of and-ing gives the same mask here because there is one
                    // parameter. A repeated key keeps the last value.
                    mask0 = 0xfffffffe.toInt()
                }
            }
        }
        reader.endObject()
        if (mask0 == 0xfffffffe.toInt()) {
            return TagsFilter(
                tagType = tagType
            )
        } else {
            // Looked up only when the key was absent. The trailing Int and marker parameters
            // belong to the defaults constructor.
            val localConstructor = this.constructorRef ?: TagsFilter::class
                    .java.getDeclaredConstructor(
                    TagType::class.java,
                    Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                this.constructorRef = it
            }
            return localConstructor.newInstance(
                tagType,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: TagsFilter?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tagType")
        nullableTagTypeAdapter.toJson(writer, value_.tagType)
        writer.endObject()
    }
}
