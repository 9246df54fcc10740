/*
 * Defines the two tag kinds, which Moshi writes as "main" and "additional", with string conversion
 * helpers in the companion.
 */
package com.calvera.news.retrofit.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Тип тега.
 * @property value строковое значение типа тега
 */
@JsonClass(generateAdapter = false)
enum class TagType(val value: String) {

    /**
     * Главный тег.
     */
    @Json(name = "main")
    MAIN("main"),

    /**
     * Дополнительный тег.
     */
    @Json(name = "additional")
    ADDITIONAL("additional");

    override fun toString(): String {
        return value
    }

    companion object {

        /**
         * Any argument that is not a TagType gives null.
         */
        fun encode(value: Any?): String? =
                if (value is TagType) {
                    value.toString()
                } else {
                    null
                }

        /**
         * Matching ignores case, so "MAIN" and "Main" both give MAIN. A TagType passed in matches
         * itself, and unmatched text or null gives null.
         */
        fun decode(value: Any?): TagType? =
                if (value == null) {
                    null
                } else {
                    val string = value.toString().lowercase()
                    values().find {
                        it === value || it.toString().lowercase() == string
                    }
                }
    }

}
