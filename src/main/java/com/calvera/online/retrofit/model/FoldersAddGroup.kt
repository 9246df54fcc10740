/*
 * Wraps a single required string "id", read and written by FoldersAddGroupJsonAdapter.
 */
package com.calvera.online.retrofit.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FoldersAddGroup(

	@Json(name = "id")
	val id: String
)
