/*
 * Reads and writes TextOptionsRaw as a JSON object. fromJson records in a bit mask which of the
 * four keys appeared. It then builds the object directly when all four were present, or through
 * the cached synthetic defaults constructor otherwise. toJson always writes all four keys.
 */
package com.calvera.app.main.ui.screens.auth.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonUtil
import java.lang.reflect.Constructor

internal class TextOptionsRawJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TextOptionsRaw>() {
  /**
   * Positions here are the indexes selectName returns for the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("autoCapitalization",
      "autoCorrection", "keyboardType", "enterButtonType")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "autoCapitalization")

  @Volatile
  private var constructorCache: Constructor<TextOptionsRaw>? = null

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("TextOptionsRaw").append(')') }

  override fun fromJson(reader: JsonReader): TextOptionsRaw {
    var autoCapitalization: String? = null
    var autoCorrection: String? = null
    var keyboardType: String? = null
    var enterButtonType: String? = null
    // Starts with every bit set; keys 0 to 3 clear bits 0 to 3, matching the constructor parameter
    // order.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // Every property is a non-null String, so an explicit JSON null throws instead of taking
          // the default.
          autoCapitalization = stringAdapter.fromJson(reader) ?:
              throw JsonUtil.unexpectedNull("autoCapitalization", "autoCapitalization", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          autoCorrection = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("autoCorrection",
              "autoCorrection", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          keyboardType = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("keyboardType",
              "keyboardType", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          enterButtonType = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("enterButtonType",
              "enterButtonType", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unrecognized keys are ignored, so extra fields in the JSON do not fail decoding.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff0 means bits 0 to 3 are all cleared, so every local is set and the casts hold.
    // Example: an object with only keyboardType gives mask0 0xfffffffb, and the defaults
    // constructor supplies "none", "off" and "enter" for the rest.
    if (mask0 == 0xfffffff0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return TextOptionsRaw(
        autoCapitalization = autoCapitalization as String,
        autoCorrection = autoCorrection as String,
        keyboardType = keyboardType as String,
        enterButtonType = enterButtonType as String
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorCache ?: TextOptionsRaw::class.java.getDeclaredConstructor(
          String::class.java, String::class.java, String::class.java, String::class.java,
          Int::class.javaPrimitiveType, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER)
      .also { this.constructorCache = it }
      // Unset locals are passed as null; the mask marks them so their defaults replace those
      // nulls, and null fills the trailing marker argument.
      return localConstructor.newInstance(
          autoCapitalization,
          autoCorrection,
          keyboardType,
          enterButtonType,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: TextOptionsRaw?) {
    // A null value throws before the object is opened.
    requireNotNull(value) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
    writer.beginObject()
    writer.name("autoCapitalization")
    stringAdapter.toJson(writer, value.autoCapitalization)
    writer.name("autoCorrection")
    stringAdapter.toJson(writer, value.autoCorrection)
    writer.name("keyboardType")
    stringAdapter.toJson(writer, value.keyboardType)
    writer.name("enterButtonType")
    stringAdapter.toJson(writer, value.enterButtonType)
    writer.endObject()
  }
}
