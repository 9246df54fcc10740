/*
 * Reads and writes CreateMobileBindingRequestDataAttributes as a JSON object with the keys "code"
 * and "userInfo", both required and non-null. Reading walks the object once, fills locals by key
 * index, skips unknown keys, and builds the data class only after the object closes. Writing emits
 * both keys in a fixed order.
 */
package com.calvera.auth.retrofit.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as JsonUtil

class CreateMobileBindingRequestDataAttributesJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CreateMobileBindingRequestDataAttributes>() {
  /**
   * The order of the keys here fixes the indices that fromJson matches: 0 is code and 1 is
   * userInfo.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("code", "userInfo")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "code")

  private val userInfoAdapter: JsonAdapter<Map<String, String>> =
          moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      String::class.java), emptySet(), "userInfo")

  override fun fromJson(reader: JsonReader): CreateMobileBindingRequestDataAttributes {
    reader.beginObject()
    var code: String? = null
    var userInfo: Map<String, String>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null fails at once, and a repeated key simply overwrites the earlier
          // value.
          code = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("code",
                  "code", reader)
        }
        1 -> {
          userInfo = userInfoAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("userInfo",
                  "userInfo", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing keys are found here, after the whole object has been consumed, because any key may
    // appear in any position.
    return CreateMobileBindingRequestDataAttributes(
        code = code ?: throw JsonUtil.missingProperty("code", "code", reader),
        userInfo = userInfo ?: throw JsonUtil.missingProperty("userInfo", "userInfo", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: CreateMobileBindingRequestDataAttributes?) {
    // Null is rejected, so callers that need null output must use the nullSafe wrapper that the
    // message names.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    stringAdapter.toJson(writer, value.code)
    writer.name("userInfo")
    userInfoAdapter.toJson(writer, value.userInfo)
    writer.endObject()
  }

  override fun toString(): String = buildString(62) {
      append("GeneratedJsonAdapter(").append("CreateMobileBindingRequestDataAttributes").append(')') }
}
