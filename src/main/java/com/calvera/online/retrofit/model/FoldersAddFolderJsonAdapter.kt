/*
 * Reads and writes FoldersAddFolder as a JSON object whose only known key is "id". A String
 * adapter is fetched once from Moshi in the constructor. fromJson skips every other key and
 * requires "id" to be present and non-null. toJson writes only that key.
 */
package com.calvera.online.retrofit.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("DEPRECATION", "ClassName", "REDUNDANT_PROJECTION", "RedundantExplicitType", "LocalVariableName")
class FoldersAddFolderJsonAdapter(
	moshi: Moshi
) : JsonAdapter<FoldersAddFolder>() {
	private val options: JsonReader.Options = JsonReader.Options.of("id")
	private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
			"id")

	override fun fromJson(reader: JsonReader): FoldersAddFolder {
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
		return FoldersAddFolder(
				id = id ?: throw Util.missingProperty("id", "id", reader)
		)
	}

	override fun toJson(writer: JsonWriter, value_: FoldersAddFolder?) {
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("id")
		stringAdapter.toJson(writer, value_.id)
		writer.endObject()
	}

	/**
	 * 38 is the length of "GeneratedJsonAdapter(FoldersAddFolder)", so the builder never grows.
	 */
	override fun toString(): String = buildString(38) {
			append("GeneratedJsonAdapter(").append("FoldersAddFolder").append(')') }
}
