/*
 * Reads and writes ApiConsDocLink as JSON for Moshi. fromJson matches each key against a fixed
 * options table, reads it with a per-type delegate adapter and records in a bit mask which
 * optional properties were present. That mask decides between calling the constructor directly and
 * reflectively calling Kotlin's default-argument constructor. toJson writes all five keys in a
 * fixed order.
 */
package com.calvera.news.retrofit.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiConsDocLinkJsonAdapter(moshi: Moshi) : JsonAdapter<ApiConsDocLink>() {
    /**
     * The index of each name here is the number its branch in fromJson matches, so this order must
     * stay in step with the when.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("linkType", "base", "n", "dst", "last")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "linkType")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "base")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "n")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "last")

    /**
     * Cached after the first lookup; Volatile makes a value set by one thread visible to others,
     * and a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<ApiConsDocLink>? =
        null

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("ApiConsDocLink").append(')')
    }

    override fun fromJson(reader: JsonReader): ApiConsDocLink {
        var linkType: String? = null
        var base: String? = null
        var n: Int? = null
        var dst: Int? = null
        var last: Boolean? = null
        // Bits 1 to 4 stand for base, n, dst and last; all start set, meaning absent, and each one
        // is cleared when its key is read.
        var mask0 = -1
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields never
                    // fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An explicit JSON null for linkType fails here, while a missing key fails
                    // only after the object ends.
                    linkType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "linkType", "linkType", reader
                    )
                }

                1 -> {
                    base = nullableStringAdapter.fromJson(reader)

                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                2 -> {
                    n = nullableIntAdapter.fromJson(reader)

                    mask0 = mask0 and 0xfffffffb.toInt()
                }

                3 -> {
                    dst = nullableIntAdapter.fromJson(reader)

                    mask0 = mask0 and 0xfffffff7.toInt()
                }

                4 -> {
                    last = nullableBooleanAdapter.fromJson(reader)

                    mask0 = mask0 and 0xffffffef.toInt()
                }
            }
        }

        reader.endObject()
        // -31 is -1 with bits 1 to 4 cleared, so this branch runs only when all four optional keys
        // appeared. Example: if n is missing, bit 2 stays set and mask0 is -27, so the else branch
        // runs.
        if (mask0 == (-31)) {
            @Suppress("UNCHECKED_CAST")
            return ApiConsDocLink(
                linkType = linkType ?: throw Util.missingProperty("linkType", "linkType", reader),
                base = base,
                n = n,
                dst = dst,
                last = last
            )
        } else {
            // The synthetic constructor takes the five properties, then the mask and a marker, and
            // applies the default for each property whose bit is still set.
            val localConstructor: Constructor<ApiConsDocLink> = this.constructorRef ?: ApiConsDocLink::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, Int::class.javaObjectType,
                    Int::class.javaObjectType, Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            return localConstructor.newInstance(
                linkType ?: throw Util.missingProperty("linkType", "linkType", reader),
                base,
                n,
                dst,
                last,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ApiConsDocLink?) {
        if (value_ == null) {
            // Null values are refused here; wrapping the adapter with nullSafe writes JSON null
            // instead.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("linkType")
        stringAdapter.toJson(writer, value_.linkType)
        writer.name("base")
        nullableStringAdapter.toJson(writer, value_.base)
        writer.name("n")
        nullableIntAdapter.toJson(writer, value_.n)
        writer.name("dst")
        nullableIntAdapter.toJson(writer, value_.dst)
        writer.name("last")
        nullableBooleanAdapter.toJson(writer, value_.last)
        writer.endObject()
    }
}
