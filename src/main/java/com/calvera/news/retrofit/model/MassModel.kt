/*
 * Fixed set of string-valued levels whose JSON names match their value strings, read by Moshi's
 * standard enum handling because no adapter is generated. toString returns the value, which decode
 * relies on for matching. The companion offers loose conversion from any object and back to the
 * wire string.
 */
package com.calvera.news.retrofit.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(
    generateAdapter = false
)
enum class MassModel(
    val value: String
) {
    @Json(
        name = "super"
    )
    SUPER("super"),

    @Json(
        name = "important"
    )
    IMPORTANT("important"),

    @Json(
        name = "standard"
    )
    STANDARD("standard"),

    @Json(
        name = "exotic_2"
    )
    EXOTIC_2("exotic_2"),

    @Json(
        name = "exotic_1"
    )
    EXOTIC_1("exotic_1"),

    @Json(
        name = "exotic_0"
    )
    EXOTIC_0("exotic_0");

    override fun toString(): String {
        return value
    }

    companion object {

        /**
         * Returns the same constant for an identical instance. Otherwise it compares toString()
         * case-insensitively, so "Exotic_1" gives EXOTIC_1. Unknown text or null gives null.
         */
        fun decode(o: Any?): MassModel? {
            if (o == null) {
                return null
            }
            val st = o.toString().lowercase()
            for (`val` in MassModel.values()) {
                if (o === `val`) {
                    return `val`
                }
                if (st == `val`.toString().lowercase()) {
                    return `val`
                }
            }
            return null
        }

        /**
         * Anything that is not a MassModel, including null, encodes to null.
         */
        fun encode(o: Any?): String? {
            return if (o is MassModel) {
                o.value
            } else {
                null
            }
        }
    }

}
