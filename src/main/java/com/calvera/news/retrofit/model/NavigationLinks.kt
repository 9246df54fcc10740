/*
 * Three links read from JSON: prev and next may be null or missing, while first must be a non-null
 * string.
 */
package com.calvera.news.retrofit.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NavigationLinks(

	@Json(name = "prev")
	val prev: String?,

	@Json(name = "next")
	val next: String?,

	@Json(name = "first")
	val first: String
)
