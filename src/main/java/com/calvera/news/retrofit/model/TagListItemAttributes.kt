package com.calvera.news.retrofit.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Атрибуты тега.
 */
@JsonClass(generateAdapter = true)
internal data class TagListItemAttributes(

    /**
     * Название тега.
     */
    @Json(name = "name")
    val name: String? = null,

    /**
     * Группа тегов.
     */
    @Json(name = "scope")
    val scope: String? = null,

    @Json(name = "weight")
    val weight: Float? = null,

    @Json(name = "tagType")
    val tagType: TagType? = null

)
