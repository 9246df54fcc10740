/*
 * Reads and writes UserScopesList, whose only key is the required data array. The list delegate is
 * requested from Moshi as List<UserScopesListItem>. Moshi therefore builds it on top of the item
 * adapter, and each array element goes through that per-item parsing and validation.
 */
package com.calvera.news.retrofit.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as JsonUtil
import kotlin.collections.emptySet

class UserScopesListJsonAdapter(moshi: Moshi) : JsonAdapter<UserScopesList>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data")

  private val listOfUserScopesListItemAdapter:
      JsonAdapter<List<UserScopesListItem>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
          UserScopesListItem::class.java), emptySet(), "data")

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("UserScopesList").append(')')
    }

  override fun fromJson(reader: JsonReader): UserScopesList {
    var data: List<UserScopesListItem>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // An empty array gives an empty list and is accepted; null throws here, and a missing
            // key throws after the loop.
            data = listOfUserScopesListItemAdapter.fromJson(reader) ?:
                throw JsonUtil.unexpectedNull("data_", "data", reader)
          }
        -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
          }
      }
    }
    reader.endObject()
    return UserScopesList(
        data = data ?: throw JsonUtil.missingProperty("data_", "data", reader)
    )
  }

  override fun toJson(writer: JsonWriter, `value`: UserScopesList?) {
    if (`value` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    listOfUserScopesListItemAdapter.toJson(writer, `value`.data)
    writer.endObject()
  }
}
