/*
 * Reads and writes a StartAuthResponse, whose optional "data" member is handled by the AuthProcess
 * adapter from Moshi. fromJson records in a bit mask whether "data" appeared. When it did not,
 * fromJson calls the data class's default-argument constructor through reflection so that the
 * declared default applies. That constructor is looked up once and cached in constructorRef.
 */
package com.calvera.auth.retrofit.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util as JsonUtil

public class StartAuthResponseJsonAdapter(moshi: Moshi) : JsonAdapter<StartAuthResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data")

  private val processAdapter: JsonAdapter<AuthProcess> =
      moshi.adapter(AuthProcess::class.java, emptySet(), "data")

  @Volatile
  private var constructorRef: Constructor<StartAuthResponse>? = null

  public override fun fromJson(reader: JsonReader): StartAuthResponse {
    var process: AuthProcess? = null
    // Bit 0 stands for "data", and starting at -1 sets every bit, which means "use the default"
    // until the name is read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // There is no null check here, so an explicit null is kept and handled differently from
          // a missing member.
          process = processAdapter.fromJson(reader)
          // Clear the bit of "data": the value was given explicitly.
          mask0 = mask0 and (1 shl 0).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"data":{...}} turns -1 into ~1 = -2, which matches, so the plain constructor runs,
    // while {} leaves -1 and falls through.
    if (mask0 == (1 shl 0).inv()) {
      return StartAuthResponse(
          data = process
      )
    }
    // Some values are missing: use the synthetic constructor that applies the defaults.
    val localConstructor: Constructor<StartAuthResponse> = this.constructorRef
        ?: StartAuthResponse::class.java.getDeclaredConstructor(AuthProcess::class.java,
            Int::class.javaPrimitiveType, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
    // The trailing null fills the constructor's marker parameter.
    return localConstructor.newInstance(process, mask0, null)
  }

  public override fun toJson(writer: JsonWriter, value: StartAuthResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    processAdapter.toJson(writer, value.data)
    writer.endObject()
  }

  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("StartAuthResponse").append(')') }
}
