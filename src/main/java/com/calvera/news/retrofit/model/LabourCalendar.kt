/*
 * Moshi model wrapping one required month calendar under the "data" key.
 */
package com.calvera.news.retrofit.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(
    generateAdapter = true
)
data class LabourCalendar(
    @Json(
        name = "data"
    )
    val `data`: MonthLabourCalendar
)
