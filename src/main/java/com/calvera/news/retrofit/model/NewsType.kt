/*
 * Enumerates the news kinds, each tied to the lowercase JSON string that Moshi reads and writes
 * and that toString returns; the companion converts loosely typed values to and from those
 * constants.
 */
package com.calvera.news.retrofit.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Locale

@JsonClass(generateAdapter = false)
enum class NewsType(val value: String) {

    @Json(name = "news")
    NEWS("news"),

    @Json(name = "overview")
    OVERVIEW("overview"),

    @Json(name = "reminder")
    REMINDER("reminder");

    override fun toString(): String {
        return value
    }

    companion object {
        fun decode(any: Any?): NewsType? {
            if (any != null) {
                val jsonValue = any.toString().lowercase(Locale.ROOT)
                for (candidate in values()) {
                    // Matches either the same constant instance or any value whose text equals a
                    // constant's string ignoring case, so "NEWS" and "News" both give NEWS;
                    // anything else yields null.
                    if (any === candidate || jsonValue == candidate.toString().lowercase(Locale.ROOT)
                    ) {
                        return candidate
                    }
                }
            }
            return null
        }

        fun encode(`object`: Any?): String? {
            return if (`object` is NewsType) `object`.toString() else null
        }
    }
}
