/*
 * Maps AuthSuccessInfo to a JSON object with ovBaseUrl, ovAuthToken and ovAuthUrl, all handled by
 * one shared String adapter. fromJson clears one mask bit for each key it sees. It uses the direct
 * constructor only when all three keys appeared; otherwise the cached synthetic constructor fills
 * the missing ones with their null defaults. toJson always writes the three names in declaration
 * order.
 */
package com.calvera.auth.retrofit.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AuthSuccessInfoJsonAdapter(moshi: Moshi) : JsonAdapter<AuthSuccessInfo>() {

  private val options: JsonReader.Options = JsonReader.Options.of("ovBaseUrl", "ovAuthToken",
      "ovAuthUrl")

  /**
   * A single adapter instance is reused for all three String properties.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "ovBaseUrl")

  @Volatile
  private var constructorRef: Constructor<AuthSuccessInfo>? = null

  override fun fromJson(reader: JsonReader): AuthSuccessInfo {
    var ovBaseUrl: String? = null
    var ovAuthToken: String? = null
    var ovAuthUrl: String? = null
    // Bits 0, 1 and 2 stand for ovBaseUrl, ovAuthToken and ovAuthUrl, matching their positions in
    // options.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // ovBaseUrl
          ovBaseUrl = stringAdapter.fromJson(reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          // ovAuthToken
          ovAuthToken = stringAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          // ovAuthUrl
          ovAuthUrl = stringAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, a body with only ovAuthToken leaves mask = -1 and 0xfffffffd = 0xfffffffd,
    // which is not 0xfffffff8, so the other two fields come from their defaults.
    return if (mask == 0xfffffff8.toInt()) {
      @Suppress("UNCHECKED_CAST")
      AuthSuccessInfo(
          ovBaseUrl = ovBaseUrl,
          ovAuthToken = ovAuthToken,
          ovAuthUrl = ovAuthUrl
      )
    } else {
      val localConstructor: Constructor<AuthSuccessInfo> = this.constructorRef ?:
          AuthSuccessInfo::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      // The trailing null is passed for the DefaultConstructorMarker parameter that the synthetic
      // constructor declares last.
      localConstructor.newInstance(
          ovBaseUrl, ovAuthToken, ovAuthUrl, mask, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: AuthSuccessInfo?) {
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
    writer.endObject()
  }

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("AuthSuccessInfo").append(')') }
}
