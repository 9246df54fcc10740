/*
 * Holds the single required id string of a JSON object, read and written by
 * BookmarksAddBookmarkJsonAdapter.
 */
package com.calvera.online.retrofit.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BookmarksAddBookmark(@Json(name = "id") val id: String)
