package com.calvera.app.storage.bookmarks

import androidx.room.ColumnInfo

//Projections
data class RenameBookmarkInfo(
  @ColumnInfo(name = BookmarkDb.COLUMN_ID) val id: Long,
  @ColumnInfo(name = BookmarkDb.COLUMN_NAME) val bookmarkName: String?,
)
