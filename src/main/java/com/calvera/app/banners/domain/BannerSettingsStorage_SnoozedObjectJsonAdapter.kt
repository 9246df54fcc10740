/*
 * Converts SnoozedObject to and from a JSON object with name, lastTimeShown and snoozeTime fields,
 * using Moshi's streaming reader and writer. Reading matches keys against a prebuilt options table
 * and skips unknown keys. It fails on a JSON null or on any missing field. Writing emits the three
 * fields in a fixed order.
 */
package com.calvera.app.banners.domain

import com.calvera.app.banners.domain.BannerSettingsStorage.SnoozedObject
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress(
    "DEPRECATION",
    "ReplaceJavaStaticMethodWithKotlinAnalog"
)
class BannerSettingsStorage_SnoozedObjectJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SnoozedObject>() {
    /**
     * The option order defines the indices returned by selectName: 0 is name, 1 is lastTimeShown
     * and 2 is snoozeTime.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "lastTimeShown",
        "snoozeTime")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "name")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
        "lastTimeShown")

    public override fun toString(): String =
        buildString (57) {
                append("GeneratedJsonAdapter(").append("BannerSettingsStorage.SnoozedObject").append(')') }

    public override fun fromJson(reader: JsonReader): SnoozedObject {
        var name: String? = null
        var lastTimeShown: Long? = null
        var snoozeTime: Long? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for a key outside the options, and that key is skipped
            // together with its value, so extra fields are tolerated.
            when (reader.selectName(options)) {
                // An explicit null for a field throws at once instead of being treated as absent.
                0 -> name = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("name", "name", reader)

                1 -> lastTimeShown = longAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("lastTimeShown", "lastTimeShown", reader)

                2 -> snoozeTime = longAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("snoozeTime", "snoozeTime", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Fields are checked only after the whole object is read, so key order does not matter.
        // For example, {"snoozeTime":5,"name":"a"} fails here because lastTimeShown is missing.
        return SnoozedObject(
            name = name ?: throw Util.missingProperty("name", "name", reader),
            lastTimeShown = lastTimeShown ?: throw Util.missingProperty("lastTimeShown",
                "lastTimeShown", reader),
            snoozeTime = snoozeTime ?: throw Util.missingProperty("snoozeTime", "snoozeTime", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: SnoozedObject?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writing always emits all three keys, so output read back by fromJson never hits a
        // missing property.
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("lastTimeShown")
        longAdapter.toJson(writer, value_.lastTimeShown)
        writer.name("snoozeTime")
        longAdapter.toJson(writer, value_.snoozeTime)
        writer.endObject()
    }
}
