/*
 * Moshi model that pairs the integer from and total fields with the items read from the JSON key
 * list into data.
 */
package com.calvera.online.retrofit.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MonitoredList(
    @Json(name = "from") val from: Int,
    @Json(name = "total") val total: Int,
    @Json(name = "list") val data: List<MonitoredItem>
)
