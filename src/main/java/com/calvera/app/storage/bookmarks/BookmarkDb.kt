/*
 * Immutable bookmark record, with constants naming its id and bookmarkName columns.
 */
package com.calvera.app.storage.bookmarks

data class BookmarkDb(
  val id: Long,
  val bookmarkName: String?,
  val dst: String?,
  val offset: Int,
  val par: String?,
  val dateAdded: Long,
  val rootId: Long
) {
  companion object {
    const val COLUMN_ID = "id"
    const val COLUMN_NAME = "bookmarkName"
  }
}
