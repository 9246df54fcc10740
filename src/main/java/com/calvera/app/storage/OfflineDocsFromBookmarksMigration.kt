/*
 * Builds one offline-document row, marked manual, for every stored bookmark root and replaces the
 * offline documents with that list. Type, state and last-open time come from the bookmark data and
 * the recent-docs storage. Everything runs in one blocking call, and true is returned once the
 * replace returns.
 */
package com.calvera.app.storage

import com.calvera.app.daos.DocItemDao.DocTypeInList
import com.calvera.app.storage.bookmarks.OfflineDocDb
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

class OfflineDocsFromBookmarksMigration(private val version: Int):MigrationBase(){
    override fun getVersion(): Int = version

  override fun isReady(): Boolean {
    return runBlocking {
      val newItems =
        favStorage.getBookmarksDao().observeAllBookmarkRoots().first().map { manualDoc ->
          val manualDocItem = manualDoc.docItem
          // A missing or unknown dtil name falls back to none.
          val docType =
            DocTypeInList.entries.firstOrNull { it.name == manualDocItem.dtil }
              ?: DocTypeInList.none
          val docBase = manualDocItem.base
          val docNum = manualDocItem.docNum
          // Types n1, n2, v1 and v2 are not actualized; every other type, including the none
          // fallback, is.
          val actualize = when (docType) {
            DocTypeInList.n1,
            DocTypeInList.n2,
            DocTypeInList.v1,
            DocTypeInList.v2 -> false

            else -> true
          }
          val header = manualDocItem.header
          val editionInfo = manualDocItem.edBeginning
          // The state is null when the recent-docs storage has no location for this base and
          // number.
          val docState = recentDocsStorage.getDocumentLocation(
            manualDocItem.base,
            manualDocItem.docNum,
          )?.state
          val lastOpenDate =
            recentDocsStorage.getDocTime(manualDocItem.base, manualDocItem.docNum)
          // A time of 0 is treated as never opened and gives null. A value of 60000 becomes one
          // minute after the epoch in the device's time zone.
          val lastOpenDateTime: LocalDateTime? =
            if (lastOpenDate != 0L) Instant.ofEpochMilli(lastOpenDate).atZone(ZoneId.systemDefault())
              .toLocalDateTime()
            else null
          return@map OfflineDocDb(
            base = docBase,
            docNum = docNum,
            actualize = actualize,
            header = header,
            dtil = docType,
            editionInfo = editionInfo,
            state = docState,
            manual = true,
            dateTimeDownload = lastOpenDateTime
          )
        }
      // The complete list is passed in one call, so every bookmark root's row is replaced
      // together.
      favStorage.getBookmarksDao().replaceOfflineDocs(newItems)
      true
    }
  }
}
