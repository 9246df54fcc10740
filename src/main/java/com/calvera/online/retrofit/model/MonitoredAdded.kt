/*
 * Moshi-generated model that reads one required string id from JSON.
 */
package com.calvera.online.retrofit.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MonitoredAdded(
    @Json(name = "id")
    val id: String
)
