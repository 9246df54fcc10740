/*
 * Describes one bookmarks entry read from JSON. id, type and time are required, while every other
 * field is nullable and may be absent. The @Json on type has no name, so its JSON key is the
 * property name type. The type string is not restricted here, so which optional fields are filled
 * depends on the data.
 */
package com.calvera.online.retrofit.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.OffsetDateTime

@JsonClass(generateAdapter = true)
data class BookmarksItem(
    @Json(name = "id") val id: String,
    @Json val type: String,
    @Json(name = "time") val time: OffsetDateTime,
    @Json(name = "parent_id") val parentId: String?,
    @Json(name = "title") val title: String?,
    @Json(name = "edition") val edition: String?,
    @Json(name = "edition_date") val editionDate: String?,
    @Json(name = "comment") val comment: String?,
    @Json(name = "paragraph") val paragraph: Int?,
    @Json(name = "label") val label: Int?,
    @Json(name = "offset") val offset: Int?,
    @Json(name = "name") val name: String?,
    @Json(name = "url") val url: String?,
    @Json(name = "base") val base: String?,
    @Json(name = "docnumber") val docNumber: Int?,
    @Json(name = "lasted") val lasted: Boolean?
)
