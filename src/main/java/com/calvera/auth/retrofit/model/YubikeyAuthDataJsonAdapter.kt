/*
 * Reads and writes YubikeyAuthData, where yubiKeyData and browserId are required and hybridId is
 * optional with a default. fromJson gathers the three values and records in a bit mask whether
 * hybridId was present. It then picks either the plain constructor or the cached default-argument
 * constructor found by reflection, and the required members are checked on both paths. toJson
 * writes the three names in a fixed order and passes each value to its adapter.
 */
package com.calvera.auth.retrofit.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import java.util.UUID
import com.squareup.moshi.internal.Util as JsonUtil

public class YubikeyAuthDataJsonAdapter(moshi: Moshi) : JsonAdapter<YubikeyAuthData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("yubiKeyData", "browserId",
      "hybridId")

  private val yubiKeyDataAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "yubiKeyData")

  private val browserIdAdapter: JsonAdapter<UUID> = moshi.adapter(UUID::class.java, emptySet(),
      "browserId")

  /**
   * This is the same String type as yubiKeyDataAdapter, but it is typed as nullable because
   * hybridId may be null.
   */
  private val hybridIdAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "hybridId")

  @Volatile
  private var constructorRef: Constructor<YubikeyAuthData>? = null

  public override fun fromJson(reader: JsonReader): YubikeyAuthData {
    var yubiKeyData: String? = null
    var browserId: UUID? = null
    var hybridId: String? = null
    // Bit 2 matches hybridId's position as the third constructor parameter, and the required
    // members never touch the mask.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> yubiKeyData = yubiKeyDataAdapter.fromJson(reader) ?: throw
            JsonUtil.unexpectedNull("yubiKeyData", "yubiKeyData", reader)
        1 -> browserId = browserIdAdapter.fromJson(reader) ?: throw
            JsonUtil.unexpectedNull("browserId", "browserId", reader)
        2 -> {
          hybridId = hybridIdAdapter.fromJson(reader)
          // Clear the bit of "hybridId": the value was given explicitly.
          mask0 = mask0 and (1 shl 2).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: with hybridId present, the mask becomes -1 and ~4 = -5, which equals ~4, so the
    // plain constructor runs, while an absent hybridId leaves -1.
    if (mask0 == (1 shl 2).inv()) {
      return YubikeyAuthData(
          yubiKeyData = yubiKeyData ?: throw JsonUtil.missingProperty("yubiKeyData", "yubiKeyData",
              reader),
          browserId = browserId ?: throw JsonUtil.missingProperty("browserId", "browserId", reader),
          hybridId = hybridId
      )
    }
    // Some values are missing: use the synthetic constructor that applies the defaults.
    val localConstructor: Constructor<YubikeyAuthData> = this.constructorRef
        ?: YubikeyAuthData::class.java.getDeclaredConstructor(String::class.java, UUID::class.java,
            String::class.java, Int::class.javaPrimitiveType,
            JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The required members are still checked here, because the reflective call would otherwise
    // pass null into non-null parameters.
    return localConstructor.newInstance(
        yubiKeyData ?: throw JsonUtil.missingProperty("yubiKeyData", "yubiKeyData", reader),
        browserId ?: throw JsonUtil.missingProperty("browserId", "browserId", reader),
        hybridId,
        mask0,
        null
    )
  }

  public override fun toJson(writer: JsonWriter, value: YubikeyAuthData?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("yubiKeyData")
    yubiKeyDataAdapter.toJson(writer, value.yubiKeyData)
    writer.name("browserId")
    browserIdAdapter.toJson(writer, value.browserId)
    writer.name("hybridId")
    hybridIdAdapter.toJson(writer, value.hybridId)
    writer.endObject()
  }

  public override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("YubikeyAuthData").append(')') }
}
