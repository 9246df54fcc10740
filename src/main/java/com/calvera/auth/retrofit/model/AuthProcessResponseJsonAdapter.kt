/*
 * Wraps an AuthProcess under a data key. fromJson passes the nested object to the AuthProcess
 * adapter obtained from Moshi, toJson writes it back the same way, and unknown keys are skipped. A
 * mask of 0xfffffffe means data appeared, so the constructor is called directly. Otherwise the
 * cached synthetic constructor supplies the default of null.
 */
package com.calvera.auth.retrofit.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AuthProcessResponseJsonAdapter(moshi: Moshi) : JsonAdapter<AuthProcessResponse>() {

  private val options: JsonReader.Options = JsonReader.Options.of("data")

  /**
   * This adapter is resolved once per adapter instance and then reused on every call for the
   * nested object.
   */
  private val dataAdapter: JsonAdapter<AuthProcess> = moshi.adapter(AuthProcess::class.java, emptySet(),
      "data")

  @Volatile
  private var constructorRef: Constructor<AuthProcessResponse>? = null

  override fun fromJson(reader: JsonReader): AuthProcessResponse {
    var data: AuthProcess? = null
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // data
          data = dataAdapter.fromJson(reader)
          mask = 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return if (mask == 0xfffffffe.toInt()) {
      @Suppress("UNCHECKED_CAST")
      AuthProcessResponse(
          data = data
      )
    } else {
      val localConstructor: Constructor<AuthProcessResponse> = this.constructorRef ?:
          AuthProcessResponse::class.java.getDeclaredConstructor(AuthProcess::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      localConstructor.newInstance(
          data, mask, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: AuthProcessResponse?) {
    // A null root value is rejected, so a caller that must handle null has to wrap this adapter
    // with nullSafe.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    dataAdapter.toJson(writer, value_.data)
    writer.endObject()
  }

  /**
   * A capacity of 41 equals 21 prefix characters, 19 characters of the class name and one
   * parenthesis.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("AuthProcessResponse").append(')') }
}
