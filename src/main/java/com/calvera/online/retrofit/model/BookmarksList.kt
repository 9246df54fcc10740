/*
 * Carries integer "from" and "total" plus a "list" of BookmarksItem, all three required when
 * parsed.
 */
package com.calvera.online.retrofit.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BookmarksList(

	@Json(name = "from")
	val from: Int,

	@Json(name = "total")
	val total: Int,

	@Json(name = "list")
	val data: List<BookmarksItem>
)
