/*
 * Three string aliases, with helpers that map arbitrary values to an alias case-insensitively and
 * back to its string.
 */
package com.calvera.news.retrofit.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Locale

@JsonClass(generateAdapter = false)
enum class NewsBlockAlias(val value: String) {
    @Json(name = "systemStart") SYSTEM_START("systemStart"),
    @Json(name = "important") IMPORTANT("important"),
    @Json(name = "siteMainPage") SITE_MAIN_PAGE("siteMainPage");

    override fun toString() = value

    companion object {
        /**
         * Compares the lowercased toString() of the input with each alias, so "SITEMAINPAGE" gives
         * SITE_MAIN_PAGE, but "SITE_MAIN_PAGE" or a null input gives null.
         */
        fun decode(o: Any?): NewsBlockAlias? {
            o?.toString()?.lowercase(Locale.ROOT)?.also { s ->
                values().find { v ->
                    if (o === v)
                        true
                    else
                        s == v.toString().lowercase(Locale.ROOT)
                }
                    ?.also { return it }
            }
            return null
        }

        /**
         * Anything that is not a NewsBlockAlias, including null, encodes to null.
         */
        fun encode(o: Any?): String? = (o as? NewsBlockAlias)?.toString()

    }
}
