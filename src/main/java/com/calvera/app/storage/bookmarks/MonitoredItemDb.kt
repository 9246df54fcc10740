/*
 * Immutable record whose fields match the MonitoredItemDb columns, holding LocalDate values for
 * dates the table stores as TEXT and a type of DOCUMENT or FRAGMENT.
 */
package com.calvera.app.storage.bookmarks

import java.time.LocalDate

data class MonitoredItemDb(
    val id: String,
    val parentId: String?,
    val type: Type,
    val unseen: Boolean,
    val dateLastChange: LocalDate?,
    val dateMonitorStart: LocalDate?,
    val url: String,
    val title: String,
    val edition: String?,
    val whole: Boolean?,
    val status: String,
    val hasChanges: Boolean,
    val annotation: String?,
    val base: String,
    val docnumber: Int,
    val label: Int?
) {
    enum class Type { DOCUMENT, FRAGMENT }
}
