/*
 * Reads and writes FieldConfigRaw objects as JSON objects. fromJson matches each key against a
 * fixed table of names, stores each value in a local and clears one bit of an int mask for every
 * defaulted property it sees. Afterwards it either calls the constructor directly or, when some
 * defaulted keys were absent, passes the mask to Kotlin's synthetic defaults constructor, which is
 * found once by reflection and cached. toJson writes all ten properties in declaration order.
 */
package com.calvera.app.main.ui.screens.auth.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as JsonUtil
import java.lang.reflect.Constructor

internal class FieldConfigRawJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FieldConfigRaw>() {
  /**
   * The index of each name is the value selectName returns, so the when branches in fromJson
   * depend on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "isRequired", "type",
      "validationRegex", "header", "footer", "placeholder", "failedValidation", "list",
      "textOptions")

  /**
   * Shared by the five non-nullable string properties; when it yields null for a JSON null, the
   * caller throws unexpectedNull.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isRequired")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "validationRegex")

  /**
   * Decodes the list key as a List of DropDownListItem, leaving element decoding to whatever
   * adapter Moshi supplies for that type.
   */
  private val listAdapter: JsonAdapter<List<DropDownListItem>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, DropDownListItem::class.java),
      emptySet(), "list")

  private val textOptionsAdapter: JsonAdapter<TextOptionsRaw?> =
      moshi.adapter(TextOptionsRaw::class.java, emptySet(), "textOptions")

  @Volatile
  private var constructorCache: Constructor<FieldConfigRaw>? = null

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("FieldConfigRaw").append(')') }

  override fun fromJson(reader: JsonReader): FieldConfigRaw {
    var id: String? = null
    var isRequired: Boolean? = null
    var type: String? = null
    var validationRegex: String? = null
    var header: String? = null
    var footer: String? = null
    var placeholder: String? = null
    var failedValidation: String? = null
    var list: List<DropDownListItem>? = null
    var textOptions: TextOptionsRaw? = null
    // All 32 bits start set; each defaulted property read from JSON clears the bit at its
    // constructor position, and any bit still set tells the synthetic constructor to use that
    // parameter's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("id", "id", reader)
        1 -> isRequired = booleanAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("isRequired",
            "isRequired", reader)
        2 -> type = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("type", "type", reader)
        // An explicit null is kept as null and still clears the bit, so the empty-string default
        // is used only when the key is missing.
        3 -> {
          validationRegex = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> header = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("header_", "header",
            reader)
        5 -> {
          footer = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("footer", "footer",
              reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          placeholder = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("placeholder",
              "placeholder", reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          failedValidation = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          list = listAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          textOptions = textOptionsAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffc17 is -1 with bits 3 and 5 to 9 cleared, so it matches only when all six defaulted
    // keys appeared. Example: JSON lacking only footer leaves bit 5 set, so mask0 is 0xfffffc37
    // and the reflective path fills footer with an empty string.
    if (mask0 == 0xfffffc17.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return FieldConfigRaw(
        id = id ?: throw JsonUtil.missingProperty("id", "id", reader),
        isRequired = isRequired ?: throw JsonUtil.missingProperty("isRequired", "isRequired", reader),
        type = type ?: throw JsonUtil.missingProperty("type", "type", reader),
        validationRegex = validationRegex,
        header = header ?: throw JsonUtil.missingProperty("header_", "header", reader),
        footer = footer as String,
        placeholder = placeholder as String,
        failedValidation = failedValidation,
        list = list,
        textOptions = textOptions
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorCache ?: FieldConfigRaw::class.java.getDeclaredConstructor(
          String::class.java, Boolean::class.javaPrimitiveType,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, List::class.java, TextOptionsRaw::class.java,
          Int::class.javaPrimitiveType, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER)
      .also { this.constructorCache = it }
      // Required properties are checked here too, so a missing id, isRequired, type or header
      // throws before instantiation; the last argument fills the marker parameter with null.
      return localConstructor.newInstance(
          id ?: throw JsonUtil.missingProperty("id", "id", reader),
          isRequired ?: throw JsonUtil.missingProperty("isRequired", "isRequired", reader),
          type ?: throw JsonUtil.missingProperty("type", "type", reader),
          validationRegex,
          header ?: throw JsonUtil.missingProperty("header_", "header", reader),
          footer,
          placeholder,
          failedValidation,
          list,
          textOptions,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: FieldConfigRaw?) {
    // A null value throws IllegalArgumentException before anything is written.
    requireNotNull(value) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("isRequired")
    booleanAdapter.toJson(writer, value.isRequired)
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("validationRegex")
    nullableStringAdapter.toJson(writer, value.validationRegex)
    writer.name("header")
    stringAdapter.toJson(writer, value.header)
    writer.name("footer")
    stringAdapter.toJson(writer, value.footer)
    writer.name("placeholder")
    stringAdapter.toJson(writer, value.placeholder)
    writer.name("failedValidation")
    nullableStringAdapter.toJson(writer, value.failedValidation)
    writer.name("list")
    listAdapter.toJson(writer, value.list)
    writer.name("textOptions")
    textOptionsAdapter.toJson(writer, value.textOptions)
    writer.endObject()
  }
}
