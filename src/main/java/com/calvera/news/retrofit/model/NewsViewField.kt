package com.calvera.news.retrofit.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Locale

@JsonClass(generateAdapter = false)
enum class NewsViewField(val value: String) {
    /**
     * News Item Title
     */
    @Json(name = "title")
    TITLE("title"),

    /**
     * News Item Description
     */
    @Json(name = "descr")
    DESCR("descr"),

    /**
     * News Item Thumbnail Image
     */
    @Json(name = "thumb")
    THUMB("thumb"),

    /**
     * News Item Publish Date
     */
    @Json(name = "publishedAt")
    PUBLISHED_AT("publishedAt"),

    /**
     * News Item Actualization Date
     */
    @Json(name = "actualizedAt")
    ACTUALIZED_AT("actualizedAt"),

    /**
     * News Item Content
     */
    @Json(name = "content")
    CONTENT("content"),

    @Json(name = "mass")
    MASS("mass"),

    /**
     * News Type
     */
    @Json(name = "newsType")
    NEWS_TYPE("newsType"),

    /**
     * Documents linked to news item
     */
    @Json(name = "newsDocs")
    NEWS_DOCS("newsDocs"),

    /**
     * Links from news item
     */
    @Json(name = "newsLinks")
    NEWS_LINKS("newsLinks"),

    /**
     * Useful links
     */
    @Json(name = "usefulLinks")
    USEFUL_LINKS("usefulLinks"),

    /**
     * Scope the news item belongs to
     */
    @Json(name = "scopeProps")
    SCOPE_PROPS("scopeProps");

    override fun toString(): String {
        return value
    }

    companion object {
        /**
         * Matching ignores case, so "PUBLISHEDAT" gives PUBLISHED_AT; a NewsViewField passes
         * through by identity, and null or unmatched input gives null.
         */
        fun decode(any: Any?): NewsViewField? {
            if (any != null) {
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

        /**
         * Anything that is not a NewsViewField, including a plain string such as "title", encodes
         * to null.
         */
        fun encode(`object`: Any?): String? {
            return if (`object` is NewsViewField) `object`.toString() else null
        }
    }
}
