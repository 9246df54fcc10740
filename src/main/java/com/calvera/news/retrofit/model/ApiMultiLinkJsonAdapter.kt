/*
 * Converts ApiMultiLink to and from a JSON object with the keys linkType and items, using Moshi.
 * fromJson reads the keys in any order into local variables and uses mask0 to record whether items
 * appeared. It then builds the object with the plain constructor, or, when items was absent, with
 * a constructor found by reflection and cached in constructorRef. toJson writes both keys in a
 * fixed order.
 */
package com.calvera.news.retrofit.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

internal class ApiMultiLinkJsonAdapter(moshi: Moshi) : JsonAdapter<ApiMultiLink>() {
  private val options: JsonReader.Options =
      JsonReader.Options.of("linkType", "items")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "linkType")
  /**
   * Built from the parameterized type List<ApiMultiLinkItemsInner>, so each list element is read
   * and written by the adapter Moshi provides for that item type.
   */
  private val nullableListOfApiMultiLinkItemsInnerAdapter: JsonAdapter<List<ApiMultiLinkItemsInner>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
      ApiMultiLinkItemsInner::class.java), emptySet(), "items")

  @Volatile
  private var constructorRef: Constructor<ApiMultiLink>? = null

  override fun toString(): String = "GeneratedJsonAdapter(ApiMultiLink)"

  override fun fromJson(reader: JsonReader): ApiMultiLink {
    var linkType: String? = null
    var items: List<ApiMultiLinkItemsInner>? = null
    // Set bits mark parameters that take their default value; -3 once "items" was read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns 0 or 1, the position of the name in options, and -1 for any other name;
      // if a key appears twice, the later value overwrites the earlier one.
      when (reader.selectName(this.options)) {
        0 -> linkType = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("linkType",
            "linkType", reader)
        1 -> {
          items = this.nullableListOfApiMultiLinkItemsInnerAdapter.fromJson(reader)
          mask0 = -3
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"linkType":"a","items":[]} leaves mask0 at -3 and returns here, while
    // {"linkType":"a"} keeps -1 and falls through to the reflective constructor.
    if (mask0 == -3) {
      return ApiMultiLink(
          linkType = linkType ?: throw Util.missingProperty("linkType", "linkType", reader),
          items = items
      )
    }
    val localConstructor: Constructor<ApiMultiLink> = this.constructorRef
        ?: ApiMultiLink::class.java.getDeclaredConstructor(String::class.java, List::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
        linkType ?: throw Util.missingProperty("linkType", "linkType", reader),
        items,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: ApiMultiLink?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("linkType")
    this.stringAdapter.toJson(writer, value_.linkType)
    writer.name("items")
    this.nullableListOfApiMultiLinkItemsInnerAdapter.toJson(writer, value_.items)
    writer.endObject()
  }
}
