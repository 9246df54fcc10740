/*
 * Reads and writes ViewPushSubscription200Response as a JSON object with a single "data" key,
 * delegating the nested value to the PushSubscription adapter obtained from Moshi. Unknown keys
 * are skipped while reading. When "data" is absent, the response is built through the cached
 * default-arguments constructor so the property's declared default is used.
 */
package com.calvera.online.retrofit.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class ViewPushSubscription200ResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ViewPushSubscription200Response>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data")

  private val dataAdapter: JsonAdapter<PushSubscription> = moshi.adapter(PushSubscription::class.java,
      emptySet(), "data")

  @Volatile
  private var constructorRef: Constructor<ViewPushSubscription200Response>? = null

  override fun toString(): String = buildString(53) {
      append("GeneratedJsonAdapter(").append("ViewPushSubscription200Response").append(')') }

  override fun fromJson(reader: JsonReader): ViewPushSubscription200Response {
    var data: PushSubscription? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          data = dataAdapter.fromJson(reader)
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
    // The mask still equals -1 only if "data" never appeared; any "data" entry, whatever its
    // value, clears the bit and takes the direct constructor.
    return if (mask0 == 0xfffffffe.toInt()) {
      ViewPushSubscription200Response(
        data = data,
      )
    } else {
      // The volatile field lets other threads see the constructor once it is found; two concurrent
      // first calls may both look it up and get the same constructor.
      val localConstructor: Constructor<ViewPushSubscription200Response> =
          this.constructorRef ?:
          ViewPushSubscription200Response::class.java.getDeclaredConstructor(PushSubscription::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      localConstructor.newInstance(
        data,
        mask0,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: ViewPushSubscription200Response?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    dataAdapter.toJson(writer, value_.data)
    writer.endObject()
  }
}
