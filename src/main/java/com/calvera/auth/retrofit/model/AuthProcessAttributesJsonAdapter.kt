/*
 * Converts AuthProcessAttributes to and from a JSON object with keys status and authResult. Status
 * is read through Moshi's enum adapter. authResult is read through the adapter Moshi finds for
 * AuthProcessAttributesAuthResult, so nested results use that class's own mask-and-defaults
 * reading. Missing keys leave their bits set in a mask, which routes construction through a cached
 * reflective constructor that applies defaults.
 */
package com.calvera.auth.retrofit.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonUtil
import java.lang.reflect.Constructor

public class AuthProcessAttributesJsonAdapter(moshi: Moshi) :
    JsonAdapter<AuthProcessAttributes>() {
  private val options: JsonReader.Options = JsonReader.Options.of("status", "authResult")

  /**
   * An unknown status string makes this enum adapter throw, which stops parsing of the whole
   * object.
   */
  private val statusAdapter: JsonAdapter<AuthProcessAttributes.Status?> =
      moshi.adapter(AuthProcessAttributes.Status::class.java, emptySet(), "status")

  private val authResultAdapter: JsonAdapter<AuthProcessAttributesAuthResult?> =
      moshi.adapter(AuthProcessAttributesAuthResult::class.java, emptySet(), "authResult")

  @Volatile
  private var constructorRef: Constructor<AuthProcessAttributes>? = null

  public override fun fromJson(reader: JsonReader): AuthProcessAttributes {
    // status clears bit 0 and authResult clears bit 1; with both present the mask is 0xfffffffc
    // and the direct constructor is used.
    var mask0 = -1
    var status: AuthProcessAttributes.Status? = null
    var authResult: AuthProcessAttributesAuthResult? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          status = statusAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // The nested adapter reads this whole object before the loop moves on to the next key.
          authResult = authResultAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All properties were present: no defaults needed
    if (mask0 == 0xfffffffc.toInt()) {
      return AuthProcessAttributes(status, authResult)
    }
    val localConstructorRef = constructorRef
    return if (localConstructorRef == null) {
      val constructor = AuthProcessAttributes::class.java.getDeclaredConstructor(
          AuthProcessAttributes.Status::class.java, AuthProcessAttributesAuthResult::class.java,
          Int::class.javaPrimitiveType, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER)
      constructorRef = constructor
      constructor.newInstance(status, authResult, mask0, null)
    } else {
      localConstructorRef.newInstance(status, authResult, mask0, null)
    }
  }

  public override fun toJson(writer: JsonWriter, value_: AuthProcessAttributes?) {
    // A null value throws here instead of writing JSON null; callers who want null output must
    // wrap the adapter with nullSafe.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    statusAdapter.toJson(writer, value_.status)
    writer.name("authResult")
    authResultAdapter.toJson(writer, value_.authResult)
    writer.endObject()
  }

  public override fun toString(): String = "GeneratedJsonAdapter(AuthProcessAttributes)"
}
