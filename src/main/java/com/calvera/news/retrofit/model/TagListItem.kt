package com.calvera.news.retrofit.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Информация о теге.
 */
@JsonClass(generateAdapter = true)
internal data class TagListItem(

    @Json(name = "type")
    val type: Type,

    /**
     * Идентификатор тега.
     */
    @Json(name = "id")
    val id: String,

    @Json(name = "attributes")
    val attributes: TagListItemAttributes

) {

    /**
     * Тип ресурса.
     * @property value слаг типа
     */
    @JsonClass(generateAdapter = false)
    internal enum class Type(val value: String) {

        /**
         * Тег.
         */
        @Json(name = "tag")
        TAG("tag")

    }

}
