/*
 * Reads and writes TagListItemAttributes as a JSON object with the keys name, scope, weight and
 * tagType, each optional and nullable. fromJson records which keys appeared in a bitmask. When all
 * four appear it calls the primary constructor; otherwise it calls the Kotlin defaults constructor
 * through reflection, so absent fields take their declared defaults. That constructor is looked up
 * on first need and cached in constructorRef.
 */
package com.calvera.news.retrofit.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class TagListItemAttributesJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TagListItemAttributes>() {

    /**
     * The indices 0 to 3 here are what selectName returns in fromJson, so this order must match
     * the when branches there.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "scope", "weight",
            "tagType")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "name")

    private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType,
            emptySet(), "weight")

    private val nullableTagTypeAdapter: JsonAdapter<TagType?> = moshi.adapter(TagType::class.java,
            emptySet(), "tagType")

    @Volatile
    private var constructorRef: Constructor<TagListItemAttributes>? = null

    override fun toString(): String {
        return buildString(43) {
            append("GeneratedJsonAdapter(").append("TagListItemAttributes").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): TagListItemAttributes {
        var scope: String? = null
        var weight: Float? = null
        var tagType: TagType? = null
        var name: String? = null
        // Starts with all bits set, and each key read clears one bit: name clears bit 0, scope bit
        // 1, weight bit 2 and tagType bit 3. An explicit JSON null still counts as present. A
        // repeated key overwrites the earlier value, so the last one wins.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    scope = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    weight = nullableFloatAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    tagType = nullableTagTypeAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
            }
        }
        reader.endObject()
        // Example: input with only name and weight leaves mask0 = 0xfffffffa, so bits 1 and 3 stay
        // set and the constructor below gives scope and tagType their defaults. Only all four keys
        // give 0xfffffff0.
        if (mask0 == 0xfffffff0.toInt()) {
            return TagListItemAttributes(
                name = name,
                scope = scope,
                weight = weight,
                tagType = tagType
            )
        } else {
            // The parameter types must match the four fields, followed by the Int mask and the
            // marker type. Concurrent first calls may each look it up, and the last one stored is
            // kept.
            val localConstructor = this.constructorRef ?: TagListItemAttributes::class
                    .java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    Float::class.javaObjectType,
                    TagType::class.java,
                    Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                this.constructorRef = it
            }
            return localConstructor.newInstance(
                name,
                scope,
                weight,
                tagType,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: TagListItemAttributes?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("scope")
        nullableStringAdapter.toJson(writer, value_.scope)
        writer.name("weight")
        nullableFloatAdapter.toJson(writer, value_.weight)
        writer.name("tagType")
        nullableTagTypeAdapter.toJson(writer, value_.tagType)
        writer.endObject()
    }
}
