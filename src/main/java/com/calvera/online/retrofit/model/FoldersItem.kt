/*
 * Describes one entry whose type is a folder or a group. The id, type and title are required,
 * while time, parent_id, url and count may be null or absent.
 */
package com.calvera.online.retrofit.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.OffsetDateTime

@JsonClass(generateAdapter = true)
data class FoldersItem(

	@Json(name = "id")
	val id: String,

	@Json(name = "type")
	val type: Type,

	@Json(name = "time")
	val date: OffsetDateTime?,

	@Json(name = "parent_id")
	val parentId: String?,

	@Json(name = "title")
	val title: String,

	@Json(name = "url")
	val url: String?,

	@Json(name = "count")
	val count: Int?
) {
	@JsonClass(generateAdapter = false)
	enum class Type {
		@Json(name = "folder") FOLDER,
		@Json(name = "group") GROUP
	}
}
