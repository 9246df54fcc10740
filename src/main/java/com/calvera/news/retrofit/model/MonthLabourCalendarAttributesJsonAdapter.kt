/*
 * Reads and writes MonthLabourCalendarAttributes as a JSON object with six optional keys. fromJson
 * decodes each known key with the adapter for its type and clears that key's bit in a mask, and
 * toJson writes the same six keys in the same order. When every key was present, fromJson calls
 * the primary constructor directly. Otherwise it looks up the defaults constructor by reflection
 * once, caches it in constructorRef and passes it the mask.
 */
package com.calvera.news.retrofit.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util as JsonUtil

class MonthLabourCalendarAttributesJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MonthLabourCalendarAttributes>() {
  /**
   * Order matters: selectName returns the index in this list, and the when branches in fromJson
   * map index 0 to year through 5 to link.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("year", "month", "workingDays",
      "workingHours", "holidays", "link")

  /**
   * The boxed Int lets a JSON null decode to null, and this one adapter serves year, workingDays,
   * workingHours and holidays.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "year")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "month")

  private val nullableApiConsDocLinkAdapter: JsonAdapter<ApiConsDocLink?> =
      moshi.adapter(ApiConsDocLink::class.java, emptySet(), "link")

  @Volatile
  private var constructorRef: Constructor<MonthLabourCalendarAttributes>? = null

  /**
   * Capacity 51 is the exact length: 21 for the prefix, 29 for the class name and 1 for the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("MonthLabourCalendarAttributes").append(')') }

  override fun fromJson(reader: JsonReader): MonthLabourCalendarAttributes {
    reader.beginObject()
    var year: Int? = null
    var month: String? = null
    var workingDays: Int? = null
    var workingHours: Int? = null
    var holidays: Int? = null
    var link: ApiConsDocLink? = null
    // Each bit still set marks a property that was absent from the JSON.
    var mask0 = -1

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          year = nullableIntAdapter.fromJson(reader)
          // An explicit JSON null also clears the bit, because the key was present and its null is
          // passed as given.
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          month = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          workingDays = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          workingHours = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 8.inv()
        }
        4 -> {
          holidays = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          link = nullableApiConsDocLinkAdapter.fromJson(reader)
          mask0 = mask0 and 0x20.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // With all six keys seen, -1 with bits 0x01 to 0x20 cleared is -64. If only holidays was
    // missing, bit 0x10 stays set, mask0 is -48 and the reflective path below runs.
    if (mask0 == -64) {
      return MonthLabourCalendarAttributes(
          year = year,
          month = month,
          workingDays = workingDays,
          workingHours = workingHours,
          holidays = holidays,
          link = link
      )
    }
    // Some properties were absent: the defaults constructor fills them in from the mask.
    val localConstructor: Constructor<MonthLabourCalendarAttributes> = this.constructorRef
        ?: MonthLabourCalendarAttributes::class.java.getDeclaredConstructor(Int::class.javaObjectType,
            String::class.java, Int::class.javaObjectType, Int::class.javaObjectType,
            Int::class.javaObjectType, ApiConsDocLink::class.java, Int::class.javaPrimitiveType,
            JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The trailing null fills the marker parameter, and for each bit still set the constructor
    // uses that property's default instead of the passed value.
    return localConstructor.newInstance(year, month, workingDays, workingHours, holidays, link,
        mask0, null)
  }

  /**
   * Every key is always named, but whether a null value shows in the output depends on the
   * writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: MonthLabourCalendarAttributes?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("year")
    nullableIntAdapter.toJson(writer, value_.year)
    writer.name("month")
    nullableStringAdapter.toJson(writer, value_.month)
    writer.name("workingDays")
    nullableIntAdapter.toJson(writer, value_.workingDays)
    writer.name("workingHours")
    nullableIntAdapter.toJson(writer, value_.workingHours)
    writer.name("holidays")
    nullableIntAdapter.toJson(writer, value_.holidays)
    writer.name("link")
    nullableApiConsDocLinkAdapter.toJson(writer, value_.link)
    writer.endObject()
  }
}
