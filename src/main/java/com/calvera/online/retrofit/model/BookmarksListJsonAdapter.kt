/*
 * Converts BookmarksList to and from a JSON object with Moshi. The constructor fetches an Int
 * adapter and a List<BookmarksItem> adapter once and keeps them, so calls share no mutable state
 * beyond those adapters. fromJson collects the fields into locals in any key order and builds the
 * object only after the closing brace. toJson writes the three keys in a fixed order.
 */
package com.calvera.online.retrofit.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("DEPRECATION", "ClassName", "REDUNDANT_PROJECTION", "RedundantExplicitType", "LocalVariableName")
class BookmarksListJsonAdapter(
	moshi: Moshi
) : JsonAdapter<BookmarksList>() {
	/**
	 * The indices match the when branches in fromJson: "from" is 0, "total" is 1 and "list" is 2.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("from",
			"total",
			"list")
	private val nullableIntAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
			emptySet(), "from")
	private val nullableListOfBookmarksItemAdapter: JsonAdapter<List<BookmarksItem>> =
			moshi.adapter(Types.newParameterizedType(List::class.java, BookmarksItem::class.java),
			emptySet(), "data")

	override fun fromJson(reader: JsonReader): BookmarksList {
		var from: Int? = null
		var total: Int? = null
		var data_: List<BookmarksItem>? = null
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				// A repeated key overwrites the earlier value, and a null read throws at once
				// instead of waiting for construction.
				0 -> from = nullableIntAdapter.fromJson(reader) ?: throw Util.unexpectedNull("from",
						"from", reader)
				1 -> total = nullableIntAdapter.fromJson(reader) ?: throw Util.unexpectedNull("total",
						"total", reader)
				2 -> data_ = nullableListOfBookmarksItemAdapter.fromJson(reader) ?:
						throw Util.unexpectedNull("data_", "list", reader)
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		// A key that never appeared throws here. For example, {"from":0,"total":5} fails on
		// "list".
		return BookmarksList(
				from = from ?: throw Util.missingProperty("from", "from", reader), 
				total = total ?: throw Util.missingProperty("total", "total", reader), 
				data = data_ ?: throw Util.missingProperty("data_", "list", reader)
		)
	}

	override fun toJson(writer: JsonWriter, value_: BookmarksList?) {
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("from")
		nullableIntAdapter.toJson(writer, value_.from)
		writer.name("total")
		nullableIntAdapter.toJson(writer, value_.total)
		writer.name("list")
		nullableListOfBookmarksItemAdapter.toJson(writer, value_.data)
		writer.endObject()
	}

	/**
	 * 35 is the exact length of "GeneratedJsonAdapter(BookmarksList)", so the builder never has to
	 * grow.
	 */
	override fun toString(): String = buildString(35) {
			append("GeneratedJsonAdapter(").append("BookmarksList").append(')') }
}
