/*
 * Reads and writes UsefulLinkModelAttributes, whose four properties are all optional. fromJson
 * records in a bitmask which keys appeared. It then calls either the primary constructor or, when
 * keys are missing, Kotlin's defaults constructor, which is looked up once by reflection and
 * cached in constructorRef. toJson writes all four keys in declaration order.
 */
package com.calvera.news.retrofit.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonUtil
import java.lang.reflect.Constructor

class UsefulLinkModelAttributesJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UsefulLinkModelAttributes>() {

    /**
     * The positions give the bits in mask0: title is bit 0, annotation bit 1, link bit 2 and
     * placeInBlock bit 3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "title", "annotation", "link", "placeInBlock"
    )

    /**
     * Shared by title and annotation, because both are nullable strings.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "title"
    )

    private val nullableApiExternalLinkObjectAdapter: JsonAdapter<ApiExternalLinkObject?> = moshi.adapter(
        ApiExternalLinkObject::class.java, emptySet(), "link"
    )

    /**
     * javaObjectType requests the boxed Integer adapter, so a JSON null can come back as null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType, emptySet(), "placeInBlock"
    )

    /**
     * Filled on the first use of the defaults constructor. Concurrent first calls may each look it
     * up, and they find the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<UsefulLinkModelAttributes>? = null

    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("UsefulLinkModelAttributes").append(')')
    }

    override fun fromJson(reader: JsonReader): UsefulLinkModelAttributes {
        var title: String? = null
        var annotation: String? = null
        var link: ApiExternalLinkObject? = null
        var placeInBlock: Int? = null
        // All bits start set, and each key seen clears its bit; with only "title" present, mask0
        // ends as 0xFFFFFFFE.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null is stored as null and still clears the bit, so it
                    // counts as present.
                    title = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    annotation = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    link = nullableApiExternalLinkObjectAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    placeInBlock = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
            }
        }
        reader.endObject()
        // All four fields present: call the primary constructor; otherwise use the defaults constructor with the mask
        return if (mask0 == 0xFFFFFFF0.toInt()) {
            UsefulLinkModelAttributes(title, annotation, link, placeInBlock)
        } else {
            // The Int parameter after the four properties is the mask, where a set bit makes the
            // constructor use that property's default; the last parameter is Moshi's marker type
            // for Kotlin's synthetic constructor, and null is passed for it.
            val localConstructor: Constructor<UsefulLinkModelAttributes> = constructorRef ?: UsefulLinkModelAttributes::class.java.getDeclaredConstructor(String::class.java, String::class.java, ApiExternalLinkObject::class.java, Int::class.javaObjectType, Int::class.javaPrimitiveType, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            localConstructor.newInstance(title, annotation, link, placeInBlock, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: UsefulLinkModelAttributes?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("annotation")
        nullableStringAdapter.toJson(writer, value_.annotation)
        writer.name("link")
        nullableApiExternalLinkObjectAdapter.toJson(writer, value_.link)
        writer.name("placeInBlock")
        nullableIntAdapter.toJson(writer, value_.placeInBlock)
        writer.endObject()
    }
}
