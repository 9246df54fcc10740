/*
 * Pairs a stored folders item with its display fields: id, type, title and count, with an optional
 * date, parent, URL and action.
 */
package com.calvera.onlinex.model

import com.calvera.app.storage.bookmarks.FoldersItemDb
import java.time.OffsetDateTime

data class FoldersListItem(
    val foldersListItemDb: FoldersItemDb,
    val action: Action?,
    val id: String,
    val type: Type,
    val date: OffsetDateTime?,
    val parentId: String?,
    val title: String,
    val url: String?,
    val count: Int,
) {
    enum class Type {
        FOLDER, GROUP
    }
}
