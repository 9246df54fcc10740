/*
 * Runs as a background cleanup job with two passes. It removes stored documents that are no longer
 * kept offline under the current search tags, then removes history records that the current
 * history listing no longer contains. Each source is read once with first(), so the work is based
 * on a snapshot and does not keep watching for changes.
 */
package com.calvera.onlinex.service

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.calvera.app.storage.AbstractDocStorage
import com.calvera.app.storage.bookmarks.BookmarksDao
import com.calvera.onlinex.api.RecentSearchStore
import com.calvera.onlinex.api.GetHistory
import app.history.HistoryDao
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import app.search.ItemKey

class OptimizeWorker(context: Context,
                     
        params: 
        WorkerParameters,
                     
        private val documentStorage: AbstractDocStorage,
                     
        private val bookmarksDao: BookmarksDao,
                     private val getHistory: GetHistory,
                     private val historyDao: HistoryDao,
                     
        private val configurator: RecentSearchStore) : CoroutineWorker(context, params) {



    override suspend fun doWork(): Result {
        // first() suspends until the history is non-null; the terms are sorted and joined with ",
        // ", so ["b","a"] becomes the tag "a, b", and the empty string also lets documents tagged
        // "" match.
        val smartOfflineTags = listOf(
                configurator.observeHistory().filterNotNull().first().sorted().joinToString(), "")

        // Builds a set of every stored (base, zone id) pair; the casts throw if an id is not a
        // String.
        val storageItems = documentStorage.documentIds.flatMap { base ->
            documentStorage.getZoneIds(base as String).map { docNum -> ItemKey(base, docNum as String) }
        }.toSet()

        // Documents kept for offline use that match the current tags
        val offlineDocs = bookmarksDao.observeSmartOfflineDocs().first()
                .mapNotNull { offlineDoc ->
                    ItemKey(offlineDoc.base, offlineDoc.actualDocNum).takeIf {
                        !offlineDoc.deleted && (offlineDoc.manual || offlineDoc.smart) &&
                                smartOfflineTags.contains(offlineDoc.tag)
                    }
                }
        // Set difference, for example stored {A1, A2, B1} minus kept {A1} leaves {A2, B1} to
        // process.
        val keysToDelete = storageItems - offlineDocs.toSet()

        keysToDelete.forEach { (base, 
                                docNum) ->
            documentStorage.update(base, docNum.toString())
            Log.d(TAG, "Deleted stored document: $base $docNum")
        }

        // Second pass: history records whose key is missing from getHistory's current list are
        // deleted through historyDao.
        val historyKeys = getHistory().first()
                .map { ItemKey(it.doc.base, it.doc.docNum) }
                .toSet()
        historyDao.observeDocuments().first()
                .map { ItemKey(it.base, it.docNum) }
                .toSet()
                .minus(historyKeys)
                .forEach { (base, 
                            docNum) ->
                    historyDao.deleteDocument(base, docNum.toString())
                    Log.d(TAG, "Removed history document: $base $docNum")
                }

        // Both passes return success when they finish; no path here returns retry or failure.
        return Result.success()
    }

    companion object {
        private const val TAG = "OptimizeWorker"
    }
}
