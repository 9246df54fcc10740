/*
 * Converts a DstPar to and from a JSON object holding two integer fields, "dst" and "par". Reading
 * looks each key up by index and builds the object once both values are seen. Writing always emits
 * both fields in that order.
 */
package com.calvera.online.zip

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

//noinspection SpellCheckingInspection
class DstParJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DstPar>() {
    /**
     * The order of these names drives the selectName branches below: 0 is dst, 1 is par, and -1 is
     * any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("dst", "par")

    /**
     * One Int adapter serves both fields; the "dst" name is used only to label error messages.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java, emptySet(), "dst")

    override fun fromJson(reader: JsonReader): DstPar {
        var dst: Int? = null
        var par: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for either key throws at once; a repeated key overwrites the earlier
                // value.
                0 -> dst = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dst", "dst", reader)
                1 -> par = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("par", "par", reader)
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields are
                    // tolerated.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A key missing from the object throws a missing-property error, so both fields are
        // required; for {"dst":3} the dst read succeeds but par fails here.
        return DstPar(
            dst ?: throw Util.missingProperty("dst", "dst", reader),
            par ?: throw Util.missingProperty("par", "par", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: DstPar?) {
        // Null is rejected rather than written as JSON null; wrapping the adapter with nullSafe()
        // allows it.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("dst")
        intAdapter.toJson(writer, value_.dst)
        writer.name("par")
        intAdapter.toJson(writer, value_.par)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(${"DstPar"})"
    }
}
