/*
 * Converts BannerButtonModel to and from JSON with Moshi. Five string fields go through one shared
 * string adapter, and the nested action goes through the adapter Moshi supplies for
 * BannerActionModel. fromJson clears one mask bit for each string field it reads. If all five
 * string fields were read it calls the plain constructor; otherwise it reflectively calls the
 * mask-taking constructor so that missing strings get their defaults. toJson always writes all six
 * fields in a fixed order.
 */
package com.calvera.app.banners.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BannerButtonModelJsonAdapter(moshi: Moshi) : JsonAdapter<BannerButtonModel>() {

    /**
     * Each position in this list is the index selectName returns and fromJson switches on, so the
     * order must match the branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "text",
        "textColor",
        "backgroundColor",
        "nextMessage",
        "textDecoration",
        "action"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "text")

    /**
     * Nested action objects are read and written by this adapter, so action JSON is handled
     * entirely by the BannerActionModel side.
     */
    private val nullableBannerActionModelAdapter: JsonAdapter<BannerActionModel?> = moshi.adapter(
        BannerActionModel::class.java, emptySet(),
        "action"
    )

    /**
     * Filled on first need, and concurrent first calls may each look it up, with any stored result
     * usable.
     */
    @Volatile
    private var constructorRef: Constructor<BannerButtonModel>? = null

    override fun fromJson(reader: JsonReader): BannerButtonModel {
        var text: String? = null
        var textColor: String? = null
        var backgroundColor: String? = null
        var nextMessage: String? = null
        var textDecoration: String? = null
        var action: BannerActionModel? = null

        // Starts with every bit set, and each string field read clears its own bit, while action
        // has no default and never touches the mask.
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
                    // A JSON null for any string field throws instead of using the default, and a
                    // repeated key keeps its last value.
                    text = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "text", "text", reader
                    )
                    mask = mask and 0x00000001.inv()
                }
                1 -> {
                    textColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "textColor", "textColor", reader
                    )
                    mask = mask and 0x00000002.inv()
                }
                2 -> {
                    backgroundColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "backgroundColor", "backgroundColor", reader
                    )
                    mask = mask and 0x00000004.inv()
                }
                3 -> {
                    nextMessage = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "nextMessage", "nextMessage", reader
                    )
                    mask = mask and 0x00000008.inv()
                }

                4 -> {
                    textDecoration = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "textDecoration", "textDecoration", reader
                    )
                    mask = mask and 0x00000010.inv()
                }
                // Unlike the string fields, an explicit null here is accepted and simply leaves
                // action null.
                5 -> action = nullableBannerActionModelAdapter.fromJson(reader)
            }
        }
        reader.endObject()

        // Bit 5 for action stays set, so the check only asks whether bits 0 to 4 are clear; with
        // only text present the mask is 0xfffffffe, and the other strings become "", "", "" and
        // "none".
        return if (mask == 0xffffffe0.toInt()) {
            BannerButtonModel(
                text = text!!,
                textColor = textColor!!,
                backgroundColor = backgroundColor!!,
                nextMessage = nextMessage!!,
                textDecoration = textDecoration!!,
                action = action
            )
        } else {
            var localConstructor = constructorRef
            if (localConstructor == null) {
                localConstructor = BannerButtonModel::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    BannerActionModel::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                this.constructorRef = localConstructor
            }

            // Null string locals are placeholders replaced by defaults where their mask bit is
            // set, and the final null fills the marker parameter.
            localConstructor!!.newInstance(text, textColor, backgroundColor, nextMessage, textDecoration, action, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: BannerButtonModel?) {
        // Only non-null values are written here, so callers must wrap the adapter with nullSafe to
        // write a nullable button.
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("text")
        stringAdapter.toJson(writer, value_.text)

        writer.name("textColor")
        stringAdapter.toJson(writer, value_.textColor)

        writer.name("backgroundColor")
        stringAdapter.toJson(writer, value_.backgroundColor)

        writer.name("nextMessage")
        stringAdapter.toJson(writer, value_.nextMessage)

        writer.name("textDecoration")
        stringAdapter.toJson(writer, value_.textDecoration)

        writer.name("action")
        nullableBannerActionModelAdapter.toJson(writer, value_.action)
        writer.endObject()
    }

    override fun toString(): String {
        // The builder's capacity equals the length of the finished text.
        return "GeneratedJsonAdapter(BannerButtonModel)".length.let {
            StringBuilder(it + 0).apply {
                append("GeneratedJsonAdapter(")
                append("BannerButtonModel")
                append(')')
            }
        }.toString()
    }
}
