/*
 * Request filter holding an optional tag kind; an absent or null tagType stays null.
 */
package com.calvera.news.retrofit.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class TagsFilter(

    /**
     * Тип тегов, который нужно получить.
     */
    @Json(name = "tagType")
    val tagType: TagType? = null

)
