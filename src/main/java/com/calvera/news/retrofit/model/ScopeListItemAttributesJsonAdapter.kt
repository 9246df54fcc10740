/*
 * Converts ScopeListItemAttributes to and from JSON objects for Moshi. fromJson reads the three
 * known keys through shared nullable adapters and records in a bitmask which ones appeared. It
 * then chooses between the plain constructor and a cached reflective defaults constructor. toJson
 * writes all three keys, including nulls.
 */
package com.calvera.news.retrofit.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

class ScopeListItemAttributesJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ScopeListItemAttributes>() {
    private val options: JsonReader.Options = JsonReader.Options.of("name", "shortName", "sort")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "name")

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "sort")

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("ScopeListItemAttributes").append(')')
    }

    override fun fromJson(reader: JsonReader): ScopeListItemAttributes {
        var name: String? = null
        var shortName: String? = null
        var sort: Int? = null
        // Starts with every bit set; clearing bit 0x1, 0x2 or 0x4 marks that name, shortName or
        // sort was present, even when its JSON value was null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x1).inv()
                }
                1 -> {
                    shortName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x2).inv()
                }
                2 -> {
                    sort = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (0x4).inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The direct constructor is used only when all three low bits are cleared: -1 with 0x1,
        // 0x2 and 0x4 removed equals 0xfffffff8. If sort is missing, mask0 keeps bit 0x4 and the
        // defaults path runs.
        return if (mask0 == 0xfffffff8.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            ScopeListItemAttributes(
                name = name,
                shortName = shortName,
                sort = sort
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<ScopeListItemAttributes> =
                this.constructorRef ?: ScopeListItemAttributes::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    Int::class.javaObjectType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // The mask passed here tells the synthetic constructor which arguments to replace with
            // their declared defaults; the trailing null fills the marker parameter.
            localConstructor.newInstance(
                name,
                shortName,
                sort,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ScopeListItemAttributes?) {
        // A null value is rejected instead of being written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("shortName")
        nullableStringAdapter.toJson(writer, value_.shortName)
        writer.name("sort")
        nullableIntAdapter.toJson(writer, value_.sort)
        writer.endObject()
    }

    @Volatile
    private var constructorRef: Constructor<ScopeListItemAttributes>? = null
}
