/*
 * Reads and writes FoldersAddGroup as a JSON object whose only known key is "id". The String
 * adapter is resolved once in the constructor. fromJson discards unknown keys and insists on a
 * non-null "id". toJson emits that one key.
 */
package com.calvera.online.retrofit.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("DEPRECATION", "ClassName", "REDUNDANT_PROJECTION", "RedundantExplicitType", "LocalVariableName")
class FoldersAddGroupJsonAdapter(
	moshi: Moshi
) : JsonAdapter<FoldersAddGroup>() {
	private val options: JsonReader.Options = JsonReader.Options.of("id")
	private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
			"id")

	override fun fromJson(reader: JsonReader): FoldersAddGroup {
		var id: String? = null
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				// If "id" appears more than once, the last value is kept.
				0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		// An object without "id", such as {}, throws missingProperty here.
		return FoldersAddGroup(
				id = id ?: throw Util.missingProperty("id", "id", reader)
		)
	}

	override fun toJson(writer: JsonWriter, value_: FoldersAddGroup?) {
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("id")
		stringAdapter.toJson(writer, value_.id)
		writer.endObject()
	}

	/**
	 * 37 is the length of "GeneratedJsonAdapter(FoldersAddGroup)", so the builder never grows.
	 */
	override fun toString(): String = buildString(37) {
			append("GeneratedJsonAdapter(").append("FoldersAddGroup").append(')') }
}
