/*
 * Converts AuthProcessAttributesAuthResult to and from a JSON object with five string keys.
 * fromJson accepts the keys in any order, stores each value and clears that key's bit in a mask.
 * If all five keys appeared, it calls the plain constructor. Otherwise it hands the mask to a
 * reflective constructor, looked up once and cached in constructorRef, which gives the absent
 * properties their defaults. toJson writes all five keys in declaration order.
 */
package com.calvera.auth.retrofit.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonUtil
import java.lang.reflect.Constructor

public class AuthProcessAttributesAuthResultJsonAdapter(moshi: Moshi) :
    JsonAdapter<AuthProcessAttributesAuthResult>() {
  /**
   * Each name's position here is the index selectName returns, so reordering this list without
   * changing the when branches would store values in the wrong properties.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("ovBaseUrl", "ovAuthToken",
      "ovAuthUrl", "detail", "code")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "ovBaseUrl")

  /**
   * Volatile so that a constructor cached by one thread is seen by the others.
   */
  @Volatile
  private var constructorRef: Constructor<AuthProcessAttributesAuthResult>? = null

  public override fun fromJson(reader: JsonReader): AuthProcessAttributesAuthResult {
    // Bits 0 to 4 stand for the five keys in option order; for example, reading ovAuthUrl clears
    // bit 2 with 0xfffffffb.
    var mask0 = -1
    var ovBaseUrl: String? = null
    var ovAuthToken: String? = null
    var ovAuthUrl: String? = null
    var detail: String? = null
    var code: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          ovBaseUrl = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          ovAuthToken = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          ovAuthUrl = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          detail = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          code = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All properties were present: no defaults needed
    if (mask0 == 0xffffffe0.toInt()) {
      return AuthProcessAttributesAuthResult(ovBaseUrl, ovAuthToken, ovAuthUrl, detail, code)
    }
    // When all five keys were read, the low five bits are cleared, giving 0xffffffe0. If only code
    // is missing, bit 4 stays set, the mask is 0xfffffff0, and the constructor below leaves code
    // at its default.
    val localConstructorRef = constructorRef
    return if (localConstructorRef == null) {
      // Parameter types must match the five strings plus the mask int and the marker type, or the
      // lookup throws.
      val constructor = AuthProcessAttributesAuthResult::class.java.getDeclaredConstructor(
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER)
      constructorRef = constructor
      constructor.newInstance(ovBaseUrl, ovAuthToken, ovAuthUrl, detail, code, mask0, null)
    } else {
      localConstructorRef.newInstance(ovBaseUrl, ovAuthToken, ovAuthUrl, detail, code, mask0, null)
    }
  }

  public override fun toJson(writer: JsonWriter, value_: AuthProcessAttributesAuthResult?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ovBaseUrl")
    stringAdapter.toJson(writer, value_.ovBaseUrl)
    writer.name("ovAuthToken")
    stringAdapter.toJson(writer, value_.ovAuthToken)
    writer.name("ovAuthUrl")
    stringAdapter.toJson(writer, value_.ovAuthUrl)
    writer.name("detail")
    stringAdapter.toJson(writer, value_.detail)
    writer.name("code")
    stringAdapter.toJson(writer, value_.code)
    writer.endObject()
  }

  public override fun toString(): String = "GeneratedJsonAdapter(AuthProcessAttributesAuthResult)"
}
