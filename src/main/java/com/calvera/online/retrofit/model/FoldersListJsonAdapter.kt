/*
 * Converts FoldersList to and from a JSON object. An Int adapter and a List<FoldersItem> adapter
 * are resolved from Moshi once in the constructor. fromJson reads keys in any order into locals,
 * skips unknown ones, and constructs the result after endObject. toJson writes "from", "total" and
 * "list" in that order.
 */
package com.calvera.online.retrofit.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("DEPRECATION", "ClassName", "REDUNDANT_PROJECTION", "RedundantExplicitType", "LocalVariableName")
class FoldersListJsonAdapter(
	moshi: Moshi
) : JsonAdapter<FoldersList>() {
	/**
	 * Positions 0, 1 and 2 correspond to the when branches below.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("from",
			"total",
			"list")
	private val nullableIntAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
			emptySet(), "from")
	private val nullableListOfFoldersItemAdapter: JsonAdapter<List<FoldersItem>> =
			moshi.adapter(Types.newParameterizedType(List::class.java, FoldersItem::class.java),
			emptySet(), "data")

	override fun fromJson(reader: JsonReader): FoldersList {
		var from: Int? = null
		var total: Int? = null
		var data_: List<FoldersItem>? = null
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> from = nullableIntAdapter.fromJson(reader) ?: throw Util.unexpectedNull("from",
						"from", reader)
				1 -> total = nullableIntAdapter.fromJson(reader) ?: throw Util.unexpectedNull("total",
						"total", reader)
				// Each element is parsed as a FoldersItem, so one bad element, such as an unknown
				// type, aborts the whole list.
				2 -> data_ = nullableListOfFoldersItemAdapter.fromJson(reader) ?:
						throw Util.unexpectedNull("data_", "list", reader)
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		// Every key is mandatory. For example, {"list":[]} throws missingProperty for "from",
		// while {"from":0,"total":0,"list":[]} gives an empty list.
		return FoldersList(
				from = from ?: throw Util.missingProperty("from", "from", reader), 
				total = total ?: throw Util.missingProperty("total", "total", reader), 
				data = data_ ?: throw Util.missingProperty("data_", "list", reader)
		)
	}

	override fun toJson(writer: JsonWriter, value_: FoldersList?) {
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("from")
		nullableIntAdapter.toJson(writer, value_.from)
		writer.name("total")
		nullableIntAdapter.toJson(writer, value_.total)
		writer.name("list")
		nullableListOfFoldersItemAdapter.toJson(writer, value_.data)
		writer.endObject()
	}

	/**
	 * 33 is the length of "GeneratedJsonAdapter(FoldersList)".
	 */
	override fun toString(): String = buildString(33) {
			append("GeneratedJsonAdapter(").append("FoldersList").append(')') }
}
