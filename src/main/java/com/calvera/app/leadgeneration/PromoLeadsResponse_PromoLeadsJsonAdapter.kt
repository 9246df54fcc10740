package com.calvera.app.leadgeneration

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Reads and writes PromoLeads as an object with two keys, and one Count adapter from Moshi handles
 * both values. Parsing follows the same mask scheme as the other adapters: bit 0 is cleared for
 * docNotAvailable and bit 1 for docAvailableBySchedule. When both are present, the constructor is
 * called directly. Otherwise the synthetic defaults constructor, looked up once and cached,
 * substitutes Count() for each missing group. A nested null value raises an unexpected-null error
 * instead of falling back to the default.
 */
class PromoLeadsResponse_PromoLeadsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PromoLeadsResponse.PromoLeads>() {
  private val options: JsonReader.Options = JsonReader.Options.of("docNotAvailable",
      "docAvailableBySchedule")

  private val countAdapter: JsonAdapter<PromoLeadsResponse.Count> =
      moshi.adapter(PromoLeadsResponse.Count::class.java, emptySet(), "docNotAvailable")

  @Volatile
  private var constructorRef: Constructor<PromoLeadsResponse.PromoLeads>? = null

  override fun fromJson(reader: JsonReader): PromoLeadsResponse.PromoLeads {
    // Null is a safe starting value here. A missing field keeps its mask bit set, so the defaults
    // constructor ignores the null and builds Count() instead.
    var docNotAvailable: PromoLeadsResponse.Count? = null
    var docAvailableBySchedule: PromoLeadsResponse.Count? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          docNotAvailable = countAdapter.fromJson(reader) ?: throw Util.unexpectedNull("docNotAvailable",
              "docNotAvailable", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          docAvailableBySchedule = countAdapter.fromJson(reader) ?: throw Util.unexpectedNull("docAvailableBySchedule",
              "docAvailableBySchedule", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both bits must be cleared, giving -4. For example, {"docNotAvailable":{}} gives -2:
    // docAvailableBySchedule becomes Count(3, 2), and docNotAvailable is also Count(3, 2), because
    // its inner object was empty.
    return if (mask0 == 0xfffffffc.toInt()) {
      PromoLeadsResponse.PromoLeads(
          docNotAvailable = docNotAvailable!!,
          docAvailableBySchedule = docAvailableBySchedule!!
      )
    } else {
      // The parameter order matches the Kotlin-generated defaults constructor: the two Counts,
      // then the mask, then the marker.
      val localConstructor: Constructor<PromoLeadsResponse.PromoLeads> =
          this.constructorRef ?:
          PromoLeadsResponse.PromoLeads::class.java.getDeclaredConstructor(PromoLeadsResponse.Count::class.java,
              PromoLeadsResponse.Count::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(
          docNotAvailable,
          docAvailableBySchedule,
          mask0,
          null
      )
    }
  }

  /**
   * A null value is rejected here. The caller must wrap the adapter with nullSafe() to write
   * nullable values.
   */
  override fun toJson(writer: JsonWriter, value_: PromoLeadsResponse.PromoLeads?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("docNotAvailable")
    countAdapter.toJson(writer, value_.docNotAvailable)
    writer.name("docAvailableBySchedule")
    countAdapter.toJson(writer, value_.docAvailableBySchedule)
    writer.endObject()
  }

  override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("PromoLeadsResponse.PromoLeads").append(')') }
}
