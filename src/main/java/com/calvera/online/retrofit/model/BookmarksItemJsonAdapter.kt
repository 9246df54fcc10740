/*
 * Converts BookmarksItem to and from a JSON object with sixteen known members. fromJson gathers
 * each member into a nullable local, using the index selectName returns from options to choose the
 * delegate adapter. It then builds the object and enforces that id, type and time are present and
 * non-null. toJson writes the names in a fixed order. All delegate adapters are obtained from the
 * Moshi instance once, at construction.
 */
package com.calvera.online.retrofit.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.time.OffsetDateTime

class BookmarksItemJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BookmarksItem>() {
    /**
     * A name's position in this list is the index selectName returns, so inserting or reordering
     * names must be mirrored in the when branches of fromJson. For example, "docnumber" is 14 and
     * "lasted" is 15.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "id",
            "type",
            "time",
            "parent_id",
            "title",
            "edition",
            "edition_date",
            "comment",
            "paragraph",
            "label",
            "offset",
            "name",
            "url",
            "base",
            "docnumber",
            "lasted")

    /**
     * Shared by both required string fields, id and type, even though it was requested under the
     * field name id.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "id")

    /**
     * The lookup happens at construction, so a Moshi instance with no OffsetDateTime adapter
     * registered fails when this adapter is created, not at the first read.
     */
    private val offsetDateTimeAdapter: JsonAdapter<OffsetDateTime> =
            moshi.adapter<OffsetDateTime>(OffsetDateTime::class.java, emptySet(), "time")

    /**
     * One nullable delegate serves all eight optional string fields, parent_id, title, edition,
     * edition_date, comment, name, url and base.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter<String?>(String::class.java, emptySet(), "parentId")

    /**
     * Uses the boxed Int type so that JSON null maps to Kotlin null. It serves paragraph, label,
     * offset and docnumber.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
            moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "paragraph")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "lasted")

    public override fun toString(): String {
        return buildString(35) {
            append("GeneratedJsonAdapter(").append("BookmarksItem").append(')')
        }
    }

    public override fun fromJson(reader: JsonReader): BookmarksItem {
        // Every local starts as null. After the loop, null in an optional field means either
        // absent or an explicit JSON null.
        var id: String? = null
        var type: String? = null
        var time: OffsetDateTime? = null
        var parentId: String? = null
        var title: String? = null
        var edition: String? = null
        var editionDate: String? = null
        var comment: String? = null
        var paragraph: Int? = null
        var label: Int? = null
        var offset: Int? = null
        var name: String? = null
        var url: String? = null
        var base: String? = null
        var docNumber: Int? = null
        var lasted: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Required fields reject an explicit null immediately, and the error names the
                // field.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                2 -> time = offsetDateTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("time", "time", reader)
                // Optional fields accept null. A repeated key overwrites the value read earlier.
                3 -> parentId = nullableStringAdapter.fromJson(reader)
                4 -> title = nullableStringAdapter.fromJson(reader)
                5 -> edition = nullableStringAdapter.fromJson(reader)
                6 -> editionDate = nullableStringAdapter.fromJson(reader)
                7 -> comment = nullableStringAdapter.fromJson(reader)
                8 -> paragraph = nullableIntAdapter.fromJson(reader)
                9 -> label = nullableIntAdapter.fromJson(reader)
                10 -> offset = nullableIntAdapter.fromJson(reader)
                11 -> name = nullableStringAdapter.fromJson(reader)
                12 -> url = nullableStringAdapter.fromJson(reader)
                13 -> base = nullableStringAdapter.fromJson(reader)
                14 -> docNumber = nullableIntAdapter.fromJson(reader)
                15 -> lasted = nullableBooleanAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // For input {"id":"a","type":"t"} the loop ends with time still null, so the construction
        // below throws a missing-property error for time.
        reader.endObject()
        // Optional values pass through exactly as collected, so absent and explicit null both end
        // up as null.
        return BookmarksItem(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            type = type ?: throw Util.missingProperty("type", "type", reader),
            time = time ?: throw Util.missingProperty("time", "time", reader),
            parentId = parentId,
            title = title,
            edition = edition,
            editionDate = editionDate,
            comment = comment,
            paragraph = paragraph,
            label = label,
            offset = offset,
            name = name,
            url = url,
            base = base,
            docNumber = docNumber,
            lasted = lasted
        )
    }

    public override fun toJson(writer: JsonWriter, value_: BookmarksItem?) {
        // A null object is rejected; wrap the adapter with nullSafe() to serialize a nullable
        // BookmarksItem.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Member order here sets the output order. With Moshi's writer, a null optional value is
        // dropped along with its name unless serializeNulls is enabled.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("time")
        // How time looks in the output depends on the OffsetDateTime adapter that Moshi supplied.
        offsetDateTimeAdapter.toJson(writer, value_.time)
        writer.name("parent_id")
        nullableStringAdapter.toJson(writer, value_.parentId)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("edition")
        nullableStringAdapter.toJson(writer, value_.edition)
        writer.name("edition_date")
        nullableStringAdapter.toJson(writer, value_.editionDate)
        writer.name("comment")
        nullableStringAdapter.toJson(writer, value_.comment)
        writer.name("paragraph")
        nullableIntAdapter.toJson(writer, value_.paragraph)
        writer.name("label")
        nullableIntAdapter.toJson(writer, value_.label)
        writer.name("offset")
        nullableIntAdapter.toJson(writer, value_.offset)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value_.url)
        writer.name("base")
        nullableStringAdapter.toJson(writer, value_.base)
        // The property docNumber is written under the lowercase key docnumber, matching the name
        // in options.
        writer.name("docnumber")
        nullableIntAdapter.toJson(writer, value_.docNumber)
        writer.name("lasted")
        nullableBooleanAdapter.toJson(writer, value_.lasted)
        writer.endObject()
    }
}
