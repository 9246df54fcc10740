/*
 * Reads and writes UserScopesListItemAttributes, whose four fields are all nullable and have
 * defaults. fromJson records in a bit mask which keys appeared. When all four keys appeared, it
 * calls the primary constructor. Otherwise it calls the Kotlin defaults constructor through
 * reflection, so absent fields take their declared defaults, and it looks that constructor up once
 * and caches it.
 */
package com.calvera.news.retrofit.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonUtil
import java.lang.reflect.Constructor
import kotlin.collections.emptySet

class UserScopesListItemAttributesJsonAdapter(moshi: Moshi) : JsonAdapter<UserScopesListItemAttributes>() {
  /**
   * Indices 0 to 3 map to name, sort, enabled and changeable, and they match the mask bits 1, 2, 4
   * and 8 cleared in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name",
      "sort", "enabled", "changeable")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "name")

  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "sort")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "enabled")

  /**
   * Volatile so that a constructor found on one thread is visible to others; a race at worst
   * repeats the reflective lookup.
   */
  @Volatile
  private var constructorRef: Constructor<UserScopesListItemAttributes>? = null

  override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("UserScopesListItemAttributes").append(')')
    }

  override fun fromJson(reader: JsonReader): UserScopesListItemAttributes {
    var name: String? = null
    var sort: Int? = null
    var enabled: Boolean? = null
    var changeable: Boolean? = null
    // All bits start set, which means "use default"; reading a key clears its bit even when the
    // JSON value is null.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            name = nullableStringAdapter.fromJson(reader)
            mask = mask and 1.inv()
          }
        1 -> {
            sort = nullableIntAdapter.fromJson(reader)
            mask = mask and 2.inv()
          }
        2 -> {
            enabled = nullableBooleanAdapter.fromJson(reader)
            mask = mask and 4.inv()
          }
        3 -> {
            changeable = nullableBooleanAdapter.fromJson(reader)
            mask = mask and 8.inv()
          }
        -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
          }
      }
    }
    reader.endObject()
    // -16 has only the low four bits cleared, so every key was present. Example: if only name and
    // enabled appear, the mask is -1 and not 1 and not 4 = -6, which leaves bits 2 and 8 set, so
    // sort and changeable take their defaults.
    return if (mask == -16) {
      UserScopesListItemAttributes(
          name = name,
          sort = sort,
          enabled = enabled,
          changeable = changeable
      )
    } else {
      @Suppress("UNCHECKED_CAST")
        val localConstructor = this.constructorRef ?:
          UserScopesListItemAttributes::class.java.getDeclaredConstructor(String::class.java,
          Int::class.javaObjectType, Boolean::class.javaObjectType,
          Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
          JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(
          name,
          sort,
          enabled,
          changeable,
          mask,
          null
      )
    }
  }

  /**
   * A null value throws; the four keys are always written, and absent values are written as JSON
   * null.
   */
  override fun toJson(writer: JsonWriter, `value`: UserScopesListItemAttributes?) {
    if (`value` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nullableStringAdapter.toJson(writer, `value`.name)
    writer.name("sort")
    nullableIntAdapter.toJson(writer, `value`.sort)
    writer.name("enabled")
    nullableBooleanAdapter.toJson(writer, `value`.enabled)
    writer.name("changeable")
    nullableBooleanAdapter.toJson(writer, `value`.changeable)
    writer.endObject()
  }
}
