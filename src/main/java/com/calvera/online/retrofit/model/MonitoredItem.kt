/*
 * Moshi model for one monitored entry of type document or fragment. A generated adapter throws
 * when a non-null property such as id, url or docnumber is absent or null. Snake_case JSON keys
 * map to camelCase properties. Both LocalDate fields need a LocalDate adapter in the Moshi
 * instance, because Moshi has none built in.
 */
package com.calvera.online.retrofit.model

import com.calvera.online.adapter.Boolean01
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.time.LocalDate

@JsonClass(generateAdapter = true)
data class MonitoredItem(
    @Json(name = "id") val id: String,
    @Json(name = "type") val type: Type,
    @Json(name = "parent_id") val parentId: String?,
    @Json(name = "unseen") @Boolean01 val unseen: Boolean,
    @Json(name = "date_last_change") val dateLastChange: LocalDate?,
    @Json(name = "date_monitor_start") val dateMonitorStart: LocalDate?,
    @Json(name = "url") val url: String,
    @Json(name = "title") val title: String,
    @Json(name = "edition") val edition: String?,
    @Json(name = "whole") @Boolean01 val whole: Boolean?,
    @Json(name = "status") val status: String,
    @Json(name = "has_changes") @Boolean01 val hasChanges: Boolean,
    @Json(name = "annotation") val annotation: String?,
    @Json(name = "base") val base: String,
    @Json(name = "docnumber") val docnumber: Int,
    @Json(name = "label") val label: Int?
) {
    @JsonClass(generateAdapter = false)
    enum class Type {
        @Json(name = "document") DOCUMENT,
        @Json(name = "fragment") FRAGMENT
    }
}
