/*
 * Room projection that reads only id, header and userName from BookmarkRootDb, using its column
 * constants.
 */
package com.calvera.app.storage.bookmarks

import androidx.room.ColumnInfo

data class RenameBookmarkRootInfo(
  @ColumnInfo(name = BookmarkRootDb.COLUMN_ID) val id: Long,
  @ColumnInfo(name = BookmarkRootDb.COLUMN_HEADER) val header: String?,
  @ColumnInfo(name = BookmarkRootDb.COLUMN_USER_NAME) val userName: String?,
)
