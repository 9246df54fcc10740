/*
 * Moshi model for a calendar resource with a type tag, a string id and an attributes object, all
 * required. The nested Type enum currently allows only "calendar", so any other type string fails
 * when parsed.
 */
package com.calvera.news.retrofit.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(
    generateAdapter = true
)
data class MonthLabourCalendar(
    @Json(
        name = "type"
    )
    val type: Type,
    @Json(
        name = "id"
    )
    val id: String,
    @Json(
        name = "attributes"
    )
    val attributes: MonthLabourCalendarAttributes
) {
    @JsonClass(
        generateAdapter = false
    )
    enum class Type(
        val value: String
    ) {
        @Json(
            name = "calendar"
        )
        CALENDAR("calendar")
    }
}
