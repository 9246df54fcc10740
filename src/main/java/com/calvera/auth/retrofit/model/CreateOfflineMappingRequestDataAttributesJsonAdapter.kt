/*
 * Converts CreateOfflineMappingRequestDataAttributes to and from JSON, requiring efaUid, userId,
 * complectCode and complectInfo and treating banksUpdatedAt as optional. While reading, mask0
 * records whether the one defaulted parameter was seen. If it was, the constructor is called
 * directly; otherwise a reflective constructor that takes the mask lets Kotlin apply the declared
 * default. That constructor is looked up once and kept in constructorRef for later calls.
 */
package com.calvera.auth.retrofit.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonUtil
import java.lang.reflect.Constructor
import java.time.LocalDate
import java.util.UUID

class CreateOfflineMappingRequestDataAttributesJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CreateOfflineMappingRequestDataAttributes>() {
  /**
   * Indices 0 to 4 follow this order and drive the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("efaUid", "userId", "complectCode",
      "complectInfo", "banksUpdatedAt")

  private val efaUidAdapter: JsonAdapter<UUID> = moshi.adapter(UUID::class.java, emptySet(),
      "efaUid")

  /**
   * One String adapter is shared by userId, complectCode and complectInfo.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "userId")

  /**
   * fromJson does not check this adapter's result for null, so a JSON null for banksUpdatedAt is
   * kept as null.
   */
  private val banksUpdatedAtAdapter: JsonAdapter<LocalDate?> =
          moshi.adapter(LocalDate::class.java, emptySet(), "banksUpdatedAt")

  /**
   * Holds the cached defaults constructor; it is volatile so that a value written by one thread is
   * seen by the others.
   */
  @Volatile
  private var constructorRef: Constructor<CreateOfflineMappingRequestDataAttributes>? = null

  override fun fromJson(reader: JsonReader): CreateOfflineMappingRequestDataAttributes {
    var efaUid: UUID? = null
    var userId: String? = null
    var complectCode: String? = null
    var complectInfo: String? = null
    var banksUpdatedAt: LocalDate? = null
    // All bits set means every parameter takes its default, and only bit 4 (value 16), which
    // belongs to the fifth parameter banksUpdatedAt, is ever cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          efaUid = efaUidAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("efaUid",
                  "efaUid", reader)
        }
        1 -> {
          userId = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("userId",
                  "userId", reader)
        }
        2 -> {
          complectCode = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("complectCode",
              "complectCode", reader)
        }
        3 -> {
          complectInfo = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
              "complectInfo", "complectInfo", reader)
        }
        4 -> {
          banksUpdatedAt = banksUpdatedAtAdapter.fromJson(reader)
          // For example, -1 and 0xffffffef gives 0xffffffef (-17), which marks banksUpdatedAt as
          // supplied even when its value was null.
          mask0 = mask0 and 0xffffffef.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The mask equals -17 only when banksUpdatedAt was read, so no default is needed and the
    // primary constructor is used.
    if (mask0 == 0xffffffef.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return CreateOfflineMappingRequestDataAttributes(
          efaUid = efaUid ?: throw JsonUtil.missingProperty("efaUid", "efaUid", reader),
          userId = userId ?: throw JsonUtil.missingProperty("userId", "userId", reader),
          complectCode = complectCode ?: throw JsonUtil.missingProperty("complectCode",
              "complectCode", reader),
          complectInfo = complectInfo ?: throw JsonUtil.missingProperty("complectInfo",
              "complectInfo", reader),
          banksUpdatedAt = banksUpdatedAt
      )
    }
    // Reflectively invoke the synthetic defaults constructor
    val localConstructor: Constructor<CreateOfflineMappingRequestDataAttributes> =
        this.constructorRef ?:
            CreateOfflineMappingRequestDataAttributes::class.java.getDeclaredConstructor(UUID::class.java,
            String::class.java, String::class.java, String::class.java, LocalDate::class.java,
            Int::class.javaPrimitiveType, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also {
        // The field is read once into a local and written after the lookup, so concurrent first
        // calls may each look it up and get the same constructor.
        this.constructorRef = it }
    // Arguments follow the lookup order: the five fields, then the mask, then null for the marker
    // parameter. A mask of -1, when banksUpdatedAt was absent, makes Kotlin use its default.
    // Required fields still throw when missing.
    return localConstructor.newInstance(
        efaUid ?: throw JsonUtil.missingProperty("efaUid", "efaUid", reader),
        userId ?: throw JsonUtil.missingProperty("userId", "userId", reader),
        complectCode ?: throw JsonUtil.missingProperty("complectCode", "complectCode", reader),
        complectInfo ?: throw JsonUtil.missingProperty("complectInfo", "complectInfo", reader),
        banksUpdatedAt,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: CreateOfflineMappingRequestDataAttributes?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written, banksUpdatedAt included, in the same order as the options list.
    writer.beginObject()
    writer.name("efaUid")
    efaUidAdapter.toJson(writer, value.efaUid)
    writer.name("userId")
    stringAdapter.toJson(writer, value.userId)
    writer.name("complectCode")
    stringAdapter.toJson(writer, value.complectCode)
    writer.name("complectInfo")
    stringAdapter.toJson(writer, value.complectInfo)
    writer.name("banksUpdatedAt")
    banksUpdatedAtAdapter.toJson(writer, value.banksUpdatedAt)
    writer.endObject()
  }

  override fun toString(): String = buildString(63) {
      append("GeneratedJsonAdapter(").append("CreateOfflineMappingRequestDataAttributes").append(')')
      }
}
