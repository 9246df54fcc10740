/*
 * Maps FoldersItem to and from a JSON object with seven known keys. The constructor pulls five
 * adapters from Moshi once: plain String, nullable String, the Type enum, nullable OffsetDateTime
 * and nullable Int. fromJson accepts keys in any order and skips unknown ones. It enforces
 * non-null only for id, type and title, and the other four fields stay null when absent. toJson
 * writes the seven keys in a fixed order.
 */
package com.calvera.online.retrofit.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.time.OffsetDateTime

@Suppress("DEPRECATION", "ClassName", "REDUNDANT_PROJECTION", "RedundantExplicitType", "LocalVariableName")
class FoldersItemJsonAdapter(
	moshi: Moshi
) : JsonAdapter<FoldersItem>() {
	private val options: JsonReader.Options = JsonReader.Options.of("id",
			"type",
			"time",
			"parent_id",
			"title",
			"url",
			"count")
	/**
	 * Shared by "id" and "title", and both reject null.
	 */
	private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
			"id")
	private val typeAdapter: JsonAdapter<FoldersItem.Type> =
			moshi.adapter(FoldersItem.Type::class.java, emptySet(), "type")
	/**
	 * The Moshi passed in must supply an OffsetDateTime adapter, since Moshi has none built in.
	 * Otherwise construction fails.
	 */
	private val nullableOffsetDateTimeAdapter: JsonAdapter<OffsetDateTime?> =
			moshi.adapter(OffsetDateTime::class.java, emptySet(), "date")
	private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
			emptySet(), "parentId")
	/**
	 * The boxed Integer type lets count be null.
	 */
	private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
			emptySet(), "count")

	override fun fromJson(reader: JsonReader): FoldersItem {
		var id: String? = null
		var type: FoldersItem.Type? = null
		var time: OffsetDateTime? = null
		var parentId: String? = null
		var title: String? = null
		var url: String? = null
		var count: Int? = null
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
				1 -> type = typeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
						reader)
				// The JSON key "time" goes into the local time and then into the property date.
				2 -> time = nullableOffsetDateTimeAdapter.fromJson(reader)
				3 -> parentId = nullableStringAdapter.fromJson(reader)
				4 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
						"title", reader)
				5 -> url = nullableStringAdapter.fromJson(reader)
				6 -> count = nullableIntAdapter.fromJson(reader)
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		// Nullable fields pass through as read. For example, {"id":"a","type":"group","title":"T"}
		// yields null date, parentId, url and count.
		return FoldersItem(
				id = id ?: throw Util.missingProperty("id", "id", reader), 
				type = type ?: throw Util.missingProperty("type", "type", reader), 
				date = time, 
				parentId = parentId, 
				title = title ?: throw Util.missingProperty("title", "title", reader), 
				url = url, 
				count = count
		)
	}

	override fun toJson(writer: JsonWriter, value_: FoldersItem?) {
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("id")
		stringAdapter.toJson(writer, value_.id)
		writer.name("type")
		typeAdapter.toJson(writer, value_.type)
		// For a null date, parentId, url or count, whether the pair appears depends on the
		// writer's serializeNulls setting.
		writer.name("time")
		nullableOffsetDateTimeAdapter.toJson(writer, value_.date)
		writer.name("parent_id")
		nullableStringAdapter.toJson(writer, value_.parentId)
		writer.name("title")
		stringAdapter.toJson(writer, value_.title)
		writer.name("url")
		nullableStringAdapter.toJson(writer, value_.url)
		writer.name("count")
		nullableIntAdapter.toJson(writer, value_.count)
		writer.endObject()
	}

	/**
	 * 33 is the length of "GeneratedJsonAdapter(FoldersItem)".
	 */
	override fun toString(): String = buildString(33) {
			append("GeneratedJsonAdapter(").append("FoldersItem").append(')') }
}
