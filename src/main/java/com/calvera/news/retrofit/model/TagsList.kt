package com.calvera.news.retrofit.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Список тегов.
 */
@JsonClass(generateAdapter = true)
internal data class TagsList(

    @Json(name = "meta")
    val meta: ListMetaInfo,

    /**
     * Список тегов.
     */
    @Json(name = "data")
    val data: List<TagListItem>

)
