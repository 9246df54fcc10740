/*
 * Immutable record of string fields plus a position, whose baseFamily and syncDate default to -1
 * when omitted; constants name its id, header and userName columns.
 */
package com.calvera.app.storage.bookmarks

data class BookmarkRootDb(
  val id: Long,
  val rubr: String?,
  val base: String,
  val docNum: String,
  val userName: String?,
  val docNumOffline: String,
  val edition: String?,
  val header: String?,
  val dtil: String,
  val edType: String?,
  val edBeginning: String?,
  val originalDocName: String,
  val position: Int,
  val baseFamily: Int = -1,
  val syncDate: Long = -1
) {
  companion object {
    const val COLUMN_ID = "id"
    const val COLUMN_HEADER = "header"
    const val COLUMN_USER_NAME = "userName"
  }
}
