/*
 * Holds one month's year, month, working days, working hours and holiday count, plus an optional
 * ApiConsDocLink, read from JSON; every property is nullable and defaults to null, so any key may
 * be absent.
 */
package com.calvera.news.retrofit.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MonthLabourCalendarAttributes(

	@Json(name = "year")
	val year: Int? = null,

	@Json(name = "month")
	val month: String? = null,

	@Json(name = "workingDays")
	val workingDays: Int? = null,

	@Json(name = "workingHours")
	val workingHours: Int? = null,

	@Json(name = "holidays")
	val holidays: Int? = null,

	@Json(name = "link")
	val link: ApiConsDocLink? = null
)
