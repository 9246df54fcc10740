/*
 * Converts BannerConfigModel to and from a JSON object through Moshi. fromJson matches each key
 * against options, decodes it with that field's delegate adapter, and clears the field's bit in a
 * mask; unknown keys are skipped. When all four keys were seen, it calls the primary constructor.
 * Otherwise it calls the Kotlin default-arguments constructor, found by reflection and cached, so
 * absent fields get their declared defaults. toJson always writes all four fields in the same
 * order.
 */
package com.calvera.app.banners.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as JsonUtil
import java.lang.reflect.Constructor

public class BannerConfigModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BannerConfigModel>() {
  /**
   * The position of each name sets what selectName returns: 0 for eventThreshold, 1 for
   * targetPages, 2 for firstMessage and 3 for messages.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("eventThreshold", "targetPages",
      "firstMessage", "messages")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "eventThreshold")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "targetPages")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "firstMessage")

  private val mapOfStringBannerMessageModelAdapter:
      JsonAdapter<Map<String, BannerMessageModel>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      BannerMessageModel::class.java), emptySet(), "messages")

  @Volatile
  private var constructorRef: Constructor<BannerConfigModel>? = null

  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("BannerConfigModel").append(')') }

  public override fun fromJson(reader: JsonReader): BannerConfigModel {
    // This starts at 0 rather than null because it is passed as a primitive int to the default
    // constructor even when the key is absent.
    var eventThreshold: Int? = 0
    var targetPages: List<String>? = null
    var firstMessage: String? = null
    var messages: Map<String, BannerMessageModel>? = null
    // All bits start set, and bit n is cleared once field n is read. Any bit still set tells the
    // default constructor to use that parameter's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null fails here instead of falling back to the default.
          eventThreshold = intAdapter.fromJson(reader) ?:
              throw JsonUtil.unexpectedNull("eventThreshold", "eventThreshold", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          targetPages = listOfStringAdapter.fromJson(reader) ?:
              throw JsonUtil.unexpectedNull("targetPages", "targetPages", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          firstMessage = stringAdapter.fromJson(reader) ?:
              throw JsonUtil.unexpectedNull("firstMessage", "firstMessage", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          messages = mapOfStringBannerMessageModelAdapter.fromJson(reader) ?:
              throw JsonUtil.unexpectedNull("messages", "messages", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff0 means the low four bits are clear, so every field was present. For example, if
    // only eventThreshold and messages were present, mask0 is 0xfffffff6, so targetPages becomes
    // an empty list and firstMessage an empty string.
    return if (mask0 == 0xfffffff0.toInt()) {
      BannerConfigModel(
        eventThreshold = eventThreshold!!,
        targetPages = targetPages!!,
        firstMessage = firstMessage!!,
        messages = messages!!
      )
    } else {
      // The lookup is cached, and @Volatile makes the cached reference visible to other threads.
      // Concurrent first calls may each repeat the lookup.
      val localConstructor = constructorRef ?: BannerConfigModel::class.java.getDeclaredConstructor(
          Int::class.javaPrimitiveType, List::class.java, String::class.java, Map::class.java,
          Int::class.javaPrimitiveType, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef =
          it }
      // The trailing null fills the marker parameter that sets this constructor apart from the
      // primary one.
      localConstructor.newInstance(
          eventThreshold,
          targetPages,
          firstMessage,
          messages,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: BannerConfigModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("eventThreshold")
    intAdapter.toJson(writer, value_.eventThreshold)
    writer.name("targetPages")
    listOfStringAdapter.toJson(writer, value_.targetPages)
    writer.name("firstMessage")
    stringAdapter.toJson(writer, value_.firstMessage)
    writer.name("messages")
    mapOfStringBannerMessageModelAdapter.toJson(writer, value_.messages)
    writer.endObject()
  }
}
