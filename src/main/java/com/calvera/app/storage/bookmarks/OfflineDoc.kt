/*
 * Describes a document kept in the personal library, with download and refresh times, state flags
 * and a tag. actualDocNum picks which document number applies.
 */
package com.calvera.app.storage.bookmarks

import com.calvera.app.daos.DocItemDao
import java.time.LocalDateTime

///Документ в персональном хранилище (библиотеке)
data class OfflineDocDb(
  val base: String,
  val docNum: String,
  val actualize: Boolean,
  val actualEditionDocNum: String? = null,
  val header: String? = null,
  val dtil: DocItemDao.DocTypeInList = DocItemDao.DocTypeInList.none,
  val editionInfo: String? = null,
  val state: String? = null,
  val deleted: Boolean = false,
  val manual: Boolean = false,
  val smart: Boolean = false,
  val dateTimeDownload: LocalDateTime? = null,
  val refresh: Boolean = false,
  val dateTimeRefresh: LocalDateTime? = null,
  val tag: String = ""
) {

  /**Номер актуальной редакции, если документ актуализируется, иначе исходный номер*/
  val actualDocNum: String
    get() =
      when (actualize) {
        // If actualize is true but actualEditionDocNum is null, the original number is used:
        // docNum "10" with a null edition number yields "10".
        true -> actualEditionDocNum ?: docNum
        false -> docNum
      }

  /**
   * The companion is empty, and extensions can be declared on OfflineDocDb.Companion.
   */
  companion object
}
