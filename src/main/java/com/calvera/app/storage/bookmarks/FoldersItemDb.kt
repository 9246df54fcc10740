/*
 * Immutable tree entry typed FOLDER or GROUP, with an optional parentId, url and count.
 */
package com.calvera.app.storage.bookmarks

import java.time.OffsetDateTime

data class FoldersItemDb(
  val id: String,
  val type: Type,
  val date: OffsetDateTime?,
  val parentId: String?,
  val title: String,
  val url: String?,
  val count: Int?
) {
    enum class Type { FOLDER, GROUP }
}
