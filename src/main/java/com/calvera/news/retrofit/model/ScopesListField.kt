/*
 * Names the scope attributes name, sort and shortName as enum constants whose toString gives the
 * exact JSON key; decode and encode convert between arbitrary values and these constants.
 */
package com.calvera.news.retrofit.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Locale

@JsonClass(generateAdapter = false)
enum class ScopesListField(val value: String) {
    /**
     * Scope Name
     */
    @Json(name = "name")
    NAME("name"),

    @Json(name = "sort")
    SORT("sort"),

    /**
     * Scope short name
     */
    @Json(name = "shortName")
    SHORT_NAME("shortName");

    override fun toString(): String {
        return value
    }

    companion object {
        fun decode(any: Any?): ScopesListField? {
            if (any != null) {
                // Lowercasing both sides lets "SHORTNAME" or "shortname" still map to SHORT_NAME,
                // even though its value keeps the capital N; a value that matches nothing returns
                // null.
                val jsonValue = any.toString().lowercase(Locale.ROOT)
                for (candidate in values()) {
                    if (any === candidate || jsonValue == candidate.toString().lowercase(Locale.ROOT)
                    ) {
                        return candidate
                    }
                }
            }
            return null
        }

        fun encode(`object`: Any?): String? {
            return if (`object` is ScopesListField) `object`.toString() else null
        }
    }
}
