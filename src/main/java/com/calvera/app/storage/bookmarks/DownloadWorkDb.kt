/*
 * Holds a UUID identifier together with a base and a document number.
 */
package com.calvera.app.storage.bookmarks

import java.util.UUID

data class DownloadWorkDb(
  val id: UUID,
  val base: String,
  val docNum: String,
)
