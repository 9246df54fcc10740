/*
 * Reads and writes UserScopesListItem as a JSON object with required type, id and attributes keys.
 * Delegates for the enum, the string and the attributes object are resolved from Moshi once, at
 * construction. fromJson collects the values in a loop and builds the item only after the object
 * closes. toJson writes the three keys in a fixed order.
 */
package com.calvera.news.retrofit.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonUtil
import kotlin.collections.emptySet

class UserScopesListItemJsonAdapter(moshi: Moshi) : JsonAdapter<UserScopesListItem>() {
  /**
   * Positions here give the selectName results 0, 1 and 2 used in fromJson; keys not listed return
   * -1 and are skipped together with their values.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "id",
      "attributes")

  private val typeAdapter: JsonAdapter<UserScopesListItem.Type> =
      moshi.adapter(UserScopesListItem.Type::class.java, emptySet(),
          "type")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "id")

  private val userScopesListItemAttributesAdapter:
      JsonAdapter<UserScopesListItemAttributes> =
      moshi.adapter(UserScopesListItemAttributes::class.java, emptySet(),
          "attributes")

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("UserScopesListItem").append(')')
    }

  override fun fromJson(reader: JsonReader): UserScopesListItem {
    var type: UserScopesListItem.Type? = null
    var id: String? = null
    var attributes: UserScopesListItemAttributes? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // JSON null for a required key throws at once, and a type string that matches no
            // constant fails inside the enum delegate; duplicate keys keep the last value.
            type = typeAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("type",
                "type", reader)
          }
        1 -> {
            id = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("id",
                "id", reader)
          }
        2 -> {
            attributes =
                userScopesListItemAttributesAdapter.fromJson(reader) ?:
                throw JsonUtil.unexpectedNull("attributes", "attributes", reader)
          }
        -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
          }
      }
    }
    reader.endObject()
    // If any local is still null here, its key was absent, and missingProperty throws instead of
    // building a partial item.
    return UserScopesListItem(
        type = type ?: throw JsonUtil.missingProperty("type", "type", reader),
        id = id ?: throw JsonUtil.missingProperty("id", "id", reader),
        attributes = attributes ?: throw JsonUtil.missingProperty("attributes",
            "attributes", reader)
    )
  }

  /**
   * A null item throws; wrap this adapter with nullSafe() to allow nulls.
   */
  override fun toJson(writer: JsonWriter, `value`: UserScopesListItem?) {
    if (`value` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    typeAdapter.toJson(writer, `value`.type)
    writer.name("id")
    stringAdapter.toJson(writer, `value`.id)
    writer.name("attributes")
    userScopesListItemAttributesAdapter.toJson(writer, `value`.attributes)
    writer.endObject()
  }
}
