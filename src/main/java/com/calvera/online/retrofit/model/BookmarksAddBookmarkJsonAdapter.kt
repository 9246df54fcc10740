/*
 * Maps BookmarksAddBookmark to and from a JSON object whose only known member is the string id.
 * Reading walks the object's names, keeps the last id it sees and skips unknown members. Writing
 * always emits exactly one id member.
 */
package com.calvera.online.retrofit.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BookmarksAddBookmarkJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BookmarksAddBookmark>() {
    /**
     * Index 0 from selectName means "id"; -1 means a name not in this list.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "id")

    public override fun toString(): String {
        return buildString(42) {
            append("GeneratedJsonAdapter(").append("BookmarksAddBookmark").append(')')
        }
    }

    public override fun fromJson(reader: JsonReader): BookmarksAddBookmark {
        var id: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for id fails at once. A repeated id overwrites the earlier
                // value.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If the object had no id member at all, this throws a missing-property JsonDataException.
        return BookmarksAddBookmark(
            id = id ?: throw Util.missingProperty("id", "id", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: BookmarksAddBookmark?) {
        // The adapter writes only objects, so callers with a nullable value must wrap it with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.endObject()
    }
}
