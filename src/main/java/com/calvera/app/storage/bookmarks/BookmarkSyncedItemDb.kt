/*
 * Immutable record of one synced item, keyed by id, with an optional parentId link and a Type of
 * DOCUMENT, BOOKMARK or FOLDER. Every field except id and type may be null.
 */
package com.calvera.app.storage.bookmarks

import java.time.OffsetDateTime

data class BookmarkSyncedItemDb(
    val id: String,
    val type: Type,
    val nullableTime: OffsetDateTime?,
    val parentId: String?,
    val title: String?,
    val edition: String?,
    val editionDate: String?,
    val comment: String?,
    val paragraph: Int?,
    val label: Int?,
    val offset: Int?,
    val name: String?,
    val url: String?,
    val base: String?,
    val docNumber: Int?,
    val lasted: Boolean?
) {
    // Missing time is treated as the earliest possible one.
    fun getNullableTimeOrMin() = nullableTime ?: OffsetDateTime.MIN

    enum class Type {
        DOCUMENT, BOOKMARK, FOLDER
    }
}
