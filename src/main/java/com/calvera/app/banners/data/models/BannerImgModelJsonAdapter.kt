/*
 * Converts BannerImgModel to and from a JSON object with the keys path and button. fromJson uses a
 * bit mask to note whether path was read. If path was read, it calls the primary constructor;
 * otherwise a cached, reflectively found default-arguments constructor gives path its default.
 * downloadedImg is never read or written, so every decoded instance starts without a drawable.
 */
package com.calvera.app.banners.data.models

import android.graphics.drawable.Drawable
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonUtil
import java.lang.reflect.Constructor

public class BannerImgModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BannerImgModel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("path", "button")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "path")

  private val nullableBannerButtonModelAdapter: JsonAdapter<BannerButtonModel?> =
      moshi.adapter(BannerButtonModel::class.java, emptySet(), "button")

  @Volatile
  private var constructorRef: Constructor<BannerImgModel>? = null

  public override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("BannerImgModel").append(')') }

  public override fun fromJson(reader: JsonReader): BannerImgModel {
    var path: String? = null
    var button: BannerButtonModel? = null
    // Only bit 0, for path, is ever cleared; button has no default, so the mask never tracks it.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          path = stringAdapter.fromJson(reader) ?:
              throw JsonUtil.unexpectedNull("path", "path", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // A JSON null or an absent key both leave button null.
          button = nullableBannerButtonModelAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only path can be missing, and 0xfffffffe means it was read.
    return if (mask0 == 0xfffffffe.toInt()) {
      BannerImgModel(
        path = path!!,
        button = button
      )
    } else {
      val localConstructor = constructorRef ?: BannerImgModel::class.java.getDeclaredConstructor(
          String::class.java, BannerButtonModel::class.java, Drawable::class.java, Int::class.java,
          JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
      // null is passed for downloadedImg, but its mask bit is still set, so the constructor
      // applies its default. The last null fills the marker parameter.
      localConstructor.newInstance(
          path,
          button,
          null,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: BannerImgModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("path")
    stringAdapter.toJson(writer, value_.path)
    writer.name("button")
    nullableBannerButtonModelAdapter.toJson(writer, value_.button)
    writer.endObject()
  }
}
