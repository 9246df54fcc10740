package com.calvera.app.leadgeneration

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PromoLeadsResponse_CountJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PromoLeadsResponse.Count>() {
  private val options: JsonReader.Options = JsonReader.Options.of("priceListCount",
      "demoVersionCount")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "priceListCount")

  @Volatile
  private var constructorRef: Constructor<PromoLeadsResponse.Count>? = null

  /**
   * Reads and writes Count as an object with priceListCount and demoVersionCount, both using the
   * one Int adapter. Each key read clears its own bit in a mask. If both keys were present, the
   * plain constructor runs; otherwise the cached synthetic constructor gets the mask, and every
   * field still marked takes its default (3 or 2). Unknown keys are skipped, and an explicit JSON
   * null throws.
   */
  override fun fromJson(reader: JsonReader): PromoLeadsResponse.Count {
    // The values start at 0, not null, because the synthetic constructor takes primitive ints. A
    // placeholder is needed even for a missing field, whose slot the default then overwrites.
    var priceListCount: Int? = 0
    var demoVersionCount: Int? = 0
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          priceListCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("priceListCount",
              "priceListCount", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          demoVersionCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("demoVersionCount",
              "demoVersionCount", reader)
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
    // -4 means bits 0 and 1 are both cleared. Example: {"priceListCount":5} leaves -2, so the
    // defaults path builds Count(5, 2).
    return if (mask0 == 0xfffffffc.toInt()) {
      PromoLeadsResponse.Count(
          priceListCount = priceListCount!!,
          demoVersionCount = demoVersionCount!!
      )
    } else {
      // The synthetic constructor takes the two ints, the mask and a marker argument that is
      // passed as null.
      val localConstructor: Constructor<PromoLeadsResponse.Count> = this.constructorRef ?:
          PromoLeadsResponse.Count::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
              Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(
          priceListCount,
          demoVersionCount,
          mask0,
          null
      )
    }
  }

  /**
   * Always writes both keys, so the output can be read back without using the defaults path.
   */
  override fun toJson(writer: JsonWriter, value_: PromoLeadsResponse.Count?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("priceListCount")
    intAdapter.toJson(writer, value_.priceListCount)
    writer.name("demoVersionCount")
    intAdapter.toJson(writer, value_.demoVersionCount)
    writer.endObject()
  }

  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("PromoLeadsResponse.Count").append(')') }
}
