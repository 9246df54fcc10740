/*
 * Converts a group of offline document rows into one StorageListItem and a date bucket into a
 * DownloadState. The display fields come from the first row of the group. Null-date buckets become
 * pending groups, dated buckets become downloaded groups, and both are sorted with the newest
 * items first.
 */
@file:JvmName("UseCaseFlowStorageListKt")

package com.calvera.onlinex.usecase

import app.search.DownloadState
import app.search.StorageListItem
import com.calvera.app.storage.bookmarks.OfflineDocDb
import com.calvera.onlinex.api.ApiListcuts
import com.calvera.onlinex.api.ResponseParser
import com.calvera.onlinex.internal.toDocStatus
import com.calvera.onlinex.model.Action
import com.calvera.onlinex.model.Position
import com.calvera.onlinex.model.Target
import java.time.LocalDate
import java.time.LocalDateTime

fun Map.Entry<LocalDate?, MutableList<StorageListItem>>.toStorageGroup() =
    if (key == null) DownloadState.PendingState(value.sortedByDescending { it.dateTime })
    else DownloadState.DownloadedState(
        key!!,
        value.sortedByDescending { it.dateTime })

suspend fun List<OfflineDocDb>.toStorageListItem(
    listcuts: ApiListcuts,
    docNameParser: ResponseParser
): StorageListItem {
    // first() throws on an empty list; groups built by groupBy always hold at least one row.
    val item = first()
    val dtilStatus = item.dtil.toDocStatus()
    val docNameHtml = docNameParser.parse(item.header)
    val referencesCount = listcuts.getListCuts(
        false,
        item.base
    )
    // Takes the download time, falls back to the refresh time, and then to LocalDateTime.MIN. An
    // item with neither time therefore sorts last in the descending sort of toStorageGroup.
    val dateTime =
        listOf(
            item.dateTimeDownload,
            item.dateTimeRefresh,
            LocalDateTime.MIN
        ).first { it != null }!!

    // The whole group is passed in, not just the first row used for the other fields.
    return StorageListItem(
        this,
        dtilStatus,
        docNameHtml,
        dateTime,
        referencesCount,
        Action.ActionData(
            item.base,
            item.actualDocNum.toString(),
            target = Target.Blank,
            Position.Unknown
        )
    )
}
