/*
 * Reads and writes PromoLeadsResponse as a JSON object with one key, promoLeads, and hands the
 * nested value to the PromoLeads adapter obtained from Moshi. During parsing, a bit mask records
 * whether the key was seen. If it was, the normal constructor is called; otherwise the synthetic
 * defaults constructor is called, so the Kotlin default PromoLeads() is used.
 */
package com.calvera.app.leadgeneration

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PromoLeadsResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PromoLeadsResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("promoLeads")

  private val promoLeadsAdapter: JsonAdapter<PromoLeadsResponse.PromoLeads> =
      moshi.adapter(PromoLeadsResponse.PromoLeads::class.java, emptySet(), "promoLeads")

  @Volatile
  private var constructorRef: Constructor<PromoLeadsResponse>? = null

  override fun fromJson(reader: JsonReader): PromoLeadsResponse {
    var promoLeads: PromoLeadsResponse.PromoLeads? = null
    // All bits set means nothing has been read yet. Clearing bit 0 marks promoLeads as supplied,
    // and any bit still set tells the defaults constructor to fill that parameter.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          promoLeads = promoLeadsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("promoLeads", "promoLeads", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The mask is -2 only when promoLeads was read. For example, {"promoLeads":{}} takes this
    // branch, while {} keeps -1 and takes the defaults path.
    return if (mask0 == 0xfffffffe.toInt()) {
      PromoLeadsResponse(
          promoLeads = promoLeads!!
      )
    } else {
      // The reflective lookup is cached in the volatile field so later calls skip it; if two
      // threads race, the lookup just runs twice.
      val localConstructor: Constructor<PromoLeadsResponse> = this.constructorRef ?:
          PromoLeadsResponse::class.java.getDeclaredConstructor(PromoLeadsResponse.PromoLeads::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
          }
      localConstructor.newInstance(
          promoLeads,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: PromoLeadsResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("promoLeads")
    promoLeadsAdapter.toJson(writer, value_.promoLeads)
    writer.endObject()
  }

  override fun toString(): String = buildString(40) {
    append("GeneratedJsonAdapter(").append("PromoLeadsResponse").append(')')
  }
}
