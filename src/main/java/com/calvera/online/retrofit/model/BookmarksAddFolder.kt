/*
 * Holds the single required id string of a JSON object, read and written by
 * BookmarksAddFolderJsonAdapter.
 */
package com.calvera.online.retrofit.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BookmarksAddFolder(@Json(name = "id") val id: String)
