/*
 * Converts AuthErrorInfo to and from a JSON object with keys detail and code. fromJson records in
 * a bit mask which keys appeared. It builds the object directly when both did, or else through a
 * cached reflective constructor that applies defaults for the missing ones. toJson writes both
 * keys in fixed order.
 */
package com.calvera.auth.retrofit.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonUtil
import java.lang.reflect.Constructor

public class AuthErrorInfoJsonAdapter(moshi: Moshi) : JsonAdapter<AuthErrorInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("detail", "code")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "detail")

  @Volatile
  private var constructorRef: Constructor<AuthErrorInfo>? = null

  public override fun fromJson(reader: JsonReader): AuthErrorInfo {
    // Starts with every bit set, and each key read clears its own bit (detail bit 0, code bit 1),
    // so a bit still set marks a key that was absent.
    var mask0 = -1
    var detail: String? = null
    var code: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          detail = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          code = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown keys are skipped together with their values, so extra fields in the response
          // do not fail parsing.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All properties were present: no defaults needed
    if (mask0 == 0xfffffffc.toInt()) {
      return AuthErrorInfo(detail, code)
    }
    // Example: with only detail present the mask is 0xfffffffe and bit 1 is still set, so the
    // constructor below gives code its default of null.
    val localConstructorRef = constructorRef
    return if (localConstructorRef == null) {
      val constructor = AuthErrorInfo::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, Int::class.javaPrimitiveType, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER)
      constructorRef = constructor
      constructor.newInstance(detail, code, mask0, null)
    } else {
      localConstructorRef.newInstance(detail, code, mask0, null)
    }
  }

  public override fun toJson(writer: JsonWriter, value_: AuthErrorInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("detail")
    stringAdapter.toJson(writer, value_.detail)
    writer.name("code")
    stringAdapter.toJson(writer, value_.code)
    writer.endObject()
  }

  public override fun toString(): String = "GeneratedJsonAdapter(AuthErrorInfo)"
}
