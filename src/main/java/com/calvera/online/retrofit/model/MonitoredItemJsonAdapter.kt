/*
 * Reads and writes MonitoredItem JSON, mapping sixteen snake_case or plain names to the item's
 * properties. fromJson fills one local per property and skips unknown names. After the closing
 * brace it throws for any of the nine required properties left unset, while the seven nullable
 * ones default to null. Adapters are shared by type and nullability, and toJson writes every name
 * in the same order as options.
 */
package com.calvera.online.retrofit.model

import com.calvera.online.adapter.Boolean01
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.time.LocalDate

@Suppress("DEPRECATION", "ClassName", "REDUNDANT_PROJECTION", "RedundantExplicitType", "LocalVariableName")
class MonitoredItemJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MonitoredItem>() {
    /**
     * Index order matters: parent_id is 2 and has_changes is 11, matching the branches in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "parent_id",
        "unseen", "date_last_change", "date_monitor_start", "url", "title", "edition", "whole",
        "status", "has_changes", "annotation", "base", "docnumber", "label")

    /**
     * One non-null String adapter serves id, url, title, status and base. nullableStringAdapter
     * below serves parent_id, edition and annotation.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    private val typeAdapter: JsonAdapter<MonitoredItem.Type> =
        moshi.adapter(MonitoredItem.Type::class.java, emptySet(), "type")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "parentId")

    /**
     * unseen and has_changes both use this qualified adapter and must be non-null, while whole
     * uses the nullable one below.
     */
    @field:Boolean01
    private val booleanAtBoolean01Adapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, Types.getFieldJsonQualifierAnnotations(javaClass,
            "booleanAtBoolean01Adapter"), "unseen")

    /**
     * Used for both dates. Each adapter is resolved once, when this adapter is built, so a Moshi
     * without a LocalDate adapter fails at construction rather than on each document.
     */
    private val nullableLocalDateAdapter: JsonAdapter<LocalDate?> =
        moshi.adapter(LocalDate::class.java, emptySet(), "dateLastChange")

    @field:Boolean01
    private val nullableBooleanAtBoolean01Adapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, Types.getFieldJsonQualifierAnnotations(javaClass,
            "nullableBooleanAtBoolean01Adapter"), "whole")

    /**
     * docnumber is a required Int, while label below may be null or absent.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "docnumber")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "label")

    override fun fromJson(reader: JsonReader): MonitoredItem {
        var id: String? = null
        var type: MonitoredItem.Type? = null
        var parentId: String? = null
        var unseen: Boolean? = null
        var dateLastChange: LocalDate? = null
        var dateMonitorStart: LocalDate? = null
        var url: String? = null
        var title: String? = null
        var edition: String? = null
        var whole: Boolean? = null
        var status: String? = null
        var hasChanges: Boolean? = null
        var annotation: String? = null
        var base: String? = null
        var docnumber: Int? = null
        var label: Int? = null
        // beginObject throws if the value is not a JSON object, so an array or null here never
        // reaches the loop.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Required properties throw as soon as their value is an explicit null. The
                // message gives the Kotlin name and then the JSON name, as in hasChanges and
                // has_changes.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> type = typeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                // parent_id, both dates, edition, whole, annotation and label accept a JSON null
                // and keep the local null.
                2 -> parentId = nullableStringAdapter.fromJson(reader)
                3 -> unseen = booleanAtBoolean01Adapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("unseen", "unseen", reader)
                4 -> dateLastChange = nullableLocalDateAdapter.fromJson(reader)
                5 -> dateMonitorStart = nullableLocalDateAdapter.fromJson(reader)
                6 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
                7 -> title = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("title", "title", reader)
                8 -> edition = nullableStringAdapter.fromJson(reader)
                9 -> whole = nullableBooleanAtBoolean01Adapter.fromJson(reader)
                10 -> status = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("status", "status", reader)
                11 -> hasChanges = booleanAtBoolean01Adapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("hasChanges", "has_changes", reader)
                12 -> annotation = nullableStringAdapter.fromJson(reader)
                13 -> base = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("base", "base", reader)
                // A missing or null docnumber throws, because there is no default of 0.
                14 -> docnumber = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("docnumber", "docnumber", reader)
                15 -> label = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes a whole nested object or array, so an unknown field of
                    // any shape is passed over.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A required name that never appeared throws missingProperty. The checks run in
        // constructor argument order, so an object lacking both id and url reports id.
        return MonitoredItem(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            type = type ?: throw Util.missingProperty("type", "type", reader),
            parentId = parentId,
            unseen = unseen ?: throw Util.missingProperty("unseen", "unseen", reader),
            dateLastChange = dateLastChange,
            dateMonitorStart = dateMonitorStart,
            url = url ?: throw Util.missingProperty("url", "url", reader),
            title = title ?: throw Util.missingProperty("title", "title", reader),
            edition = edition,
            whole = whole,
            status = status ?: throw Util.missingProperty("status", "status", reader),
            hasChanges = hasChanges ?: throw Util.missingProperty("hasChanges", "has_changes", reader),
            annotation = annotation,
            base = base ?: throw Util.missingProperty("base", "base", reader),
            docnumber = docnumber ?: throw Util.missingProperty("docnumber", "docnumber", reader),
            label = label
        )
    }

    override fun toJson(writer: JsonWriter, value_: MonitoredItem?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("type")
        typeAdapter.toJson(writer, value_.type)
        // Names are written with their JSON spelling, so parentId goes out as parent_id.
        writer.name("parent_id")
        // When the writer does not serialize nulls, a null parentId, or any other null nullable
        // property, also leaves out its name.
        nullableStringAdapter.toJson(writer, value_.parentId)
        writer.name("unseen")
        booleanAtBoolean01Adapter.toJson(writer, value_.unseen)
        writer.name("date_last_change")
        nullableLocalDateAdapter.toJson(writer, value_.dateLastChange)
        writer.name("date_monitor_start")
        nullableLocalDateAdapter.toJson(writer, value_.dateMonitorStart)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("edition")
        nullableStringAdapter.toJson(writer, value_.edition)
        writer.name("whole")
        nullableBooleanAtBoolean01Adapter.toJson(writer, value_.whole)
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.name("has_changes")
        booleanAtBoolean01Adapter.toJson(writer, value_.hasChanges)
        writer.name("annotation")
        nullableStringAdapter.toJson(writer, value_.annotation)
        writer.name("base")
        stringAdapter.toJson(writer, value_.base)
        writer.name("docnumber")
        intAdapter.toJson(writer, value_.docnumber)
        writer.name("label")
        nullableIntAdapter.toJson(writer, value_.label)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(MonitoredItem)"
}
