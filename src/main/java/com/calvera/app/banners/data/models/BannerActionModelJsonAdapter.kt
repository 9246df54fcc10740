/*
 * Converts BannerActionModel to and from JSON with Moshi, matching keys by their position in
 * options and handing each value to a string, boolean or long adapter. fromJson records in a
 * bitmask which of the five fields appeared. When all five appeared it calls the plain
 * constructor. Otherwise it reflectively calls the constructor that takes that mask, so absent
 * fields get their declared defaults. That constructor is looked up once and kept in
 * constructorRef, and toJson writes all five fields every time, defaults included.
 */
package com.calvera.app.banners.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BannerActionModelJsonAdapter(moshi: Moshi) : JsonAdapter<BannerActionModel>() {

    /**
     * selectName returns an index into this list, and the branches in fromJson switch on that
     * index, so reordering these names breaks the mapping.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "type",
        "subj",
        "link",
        "snooze",
        "snoozeTimeSeconds"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "type")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType, emptySet(),
        "snooze"
    )

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.javaPrimitiveType, emptySet(),
        "snoozeTimeSeconds"
    )

    /**
     * Concurrent first calls may each resolve the constructor, and whichever result is stored
     * works equally well.
     */
    @Volatile
    private var constructorRef: Constructor<BannerActionModel>? = null

    override fun fromJson(reader: JsonReader): BannerActionModel {
        var type: String? = null
        var subj: String? = null
        var link: String? = null
        var snooze = false
        // Holds the raw snoozeTimeSeconds value, with no conversion to milliseconds.
        var snoozeTimeMs = 0L

        // Every bit starts set, and each field read clears its own bit, so any of the low five
        // bits still set after the loop marks an absent field.
        var mask = 0xffffffff.toInt()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null throws instead of falling back to the default, which
                    // applies only to a missing key, and a repeated key keeps its last value.
                    type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "type", "type", reader
                    )
                    mask = mask and 0x00000001.inv()
                }
                1 -> {
                    subj = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "subj", "subj", reader
                    )
                    mask = mask and 0x00000002.inv()
                }
                2 -> {
                    link = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "link", "link", reader
                    )
                    mask = mask and 0x00000004.inv()
                }
                3 -> {
                    snooze = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "snooze", "snooze", reader
                    )
                    mask = mask and 0x00000008.inv()
                }

                4 -> {
                    snoozeTimeMs = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "snoozeTimeSeconds",
                            "snoozeTimeSeconds",
                            reader
                        )
                    mask = mask and 0x00000010.inv()
                }

            }
        }
        reader.endObject()

        // 0xffffffe0 means bits 0 to 4 are all cleared; with only type and link present the mask
        // ends as 0xfffffffa, so subj, snooze and snoozeTimeSeconds become "", false and 172800.
        return if (mask == 0xffffffe0.toInt()) {
            BannerActionModel(
                type = type!!,
                subj = subj!!,
                link = link!!,
                snooze = snooze,
                snoozeTimeSeconds = snoozeTimeMs
            )
        } else {
            var localConstructor = constructorRef
            if (localConstructor == null) {
                localConstructor = BannerActionModel::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Boolean::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                this.constructorRef = localConstructor
            }

            // Null or zero locals are placeholders that the mask tells the constructor to replace,
            // and the trailing null fills the marker parameter.
            localConstructor!!.newInstance(type, subj, link, snooze, snoozeTimeMs.toLong(), mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: BannerActionModel?) {
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)

        writer.name("subj")
        stringAdapter.toJson(writer, value_.subj)

        writer.name("link")
        stringAdapter.toJson(writer, value_.link)

        writer.name("snooze")
        booleanAdapter.toJson(writer, value_.snooze)

        writer.name("snoozeTimeSeconds")
        longAdapter.toJson(writer, value_.snoozeTimeSeconds)

        writer.endObject()
    }

    override fun toString(): String {
        // Sizes the builder to the exact length of the text it produces.
        return "GeneratedJsonAdapter(BannerActionModel)".length.let {
            StringBuilder(it + 0).apply {
                append("GeneratedJsonAdapter(")
                append("BannerActionModel")
                append(')')
            }
        }.toString()
    }
}
