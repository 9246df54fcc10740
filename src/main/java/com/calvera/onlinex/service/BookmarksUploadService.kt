/*
 * Queues a WorkManager chain that first runs a folder-creation worker and then runs
 * BookmarksUploadWorker for each stored bookmark, plus one run for each document. upload() reads
 * the bookmark roots once, builds the requests and enqueues them under the unique name
 * "BookmarksUpload". The derived work-state flow watches the same name. After enqueueing, or when
 * there is nothing to upload, upload() sets the API's started flag, which bookmarksUploadStatus
 * mirrors.
 */
package com.calvera.onlinex.service

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.workDataOf

import com.calvera.app.daos.DocItemDao
import dagger.Lazy
import com.calvera.app.storage.bookmarks.BookmarkRootDb
import com.calvera.app.storage.bookmarks.BookmarksDao
import com.calvera.onlinex.api.ApiBookmarksUploadService
import com.calvera.onlinex.internal.toDocStatus
import com.calvera.onlinex.model.DocStatus

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transform

class BookmarksUploadService(
    private val bookmarksDao: BookmarksDao,
    private val api: ApiBookmarksUploadService,
    private val workManager: Lazy<WorkManager>,
    private val coroutineScope: CoroutineScope,
) {
    /**
     * RESTRICTED is reported when work is enqueued but none is running, for example while it waits
     * for a network connection or a backoff delay.
     */
    enum class BookmarksUploadInfo { IDLE, RUNNING, RESTRICTED }

    /**
     * Starts as false and collects eagerly in coroutineScope, so it follows the API flag from
     * construction onward without needing a subscriber.
     */
    val bookmarksUploadStatus: StateFlow<Boolean> = api.uploadStartedFlow.stateIn(
        coroutineScope,
        SharingStarted.Eagerly,
        false
    )

    companion object

    /**
     * Built on first access, so WorkManager is only resolved from the Lazy at that point. RUNNING
     * wins over ENQUEUED: one running item and two enqueued items give RUNNING, while no items or
     * only finished ones give IDLE.
     */
    private val stateFlowBookmarksUploadStatus: StateFlow<BookmarksUploadInfo> by lazy {
        workManager.get()
            .getWorkInfosForUniqueWorkFlow("BookmarksUpload")
            .transform { items ->
                emit(when {
                    items.any { it.state == WorkInfo.State.RUNNING } -> BookmarksUploadInfo.RUNNING
                    items.any { it.state == WorkInfo.State.ENQUEUED } -> BookmarksUploadInfo.RESTRICTED
                    else -> BookmarksUploadInfo.IDLE
                })
            }
            .flowOn(Dispatchers.IO)
            .stateIn(coroutineScope, SharingStarted.Eagerly, BookmarksUploadInfo.IDLE)
    }

    /**
     * A document counts as inactive when its dtil name maps to either of the two listed statuses.
     * A dtil that matches no DocTypeInList entry falls back to none before conversion.
     */
    private fun isActiveDocument(docItem: BookmarkRootDb) =
        !listOf(
            DocStatus.Недействующая_редакция,
            DocStatus.Редакция_с_изменениями_не_вступившими_в_силу
        ).contains(
            (DocItemDao.DocTypeInList.entries
                .firstOrNull { it.name == docItem.dtil } ?: DocItemDao.DocTypeInList.none)
                .toDocStatus()
        )

    /**
     * The worker reads these keys back. A null offset is stored as null, so the worker's getInt
     * falls back to 0, which it then sends as no offset.
     */
    private fun createUploadWork(
        base: String?,
        docNum: String?,
        label: String?,
        offset: Int?,
        name: String?,
        actualize: Boolean
    ) =
        OneTimeWorkRequest.Builder(BookmarksUploadWorker::class.java)
            .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30, TimeUnit.SECONDS)
            .setInputData(
                workDataOf(
                    "base" to base,
                    "docNum" to docNum,
                    "label" to label,
                    "offset" to offset,
                    "name" to name,
                    "actualize" to actualize
                )
            )
            .setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            )
            .addTag("BOOKMARKS_UPLOAD_WORKER")

    /**
     * Runs first in the upload chain, with the same network constraint and 30-second exponential
     * backoff as the upload requests.
     */
    private fun createFolderWork() =
        OneTimeWorkRequest.Builder(BookmarksMigrationCreateFolderWorker::class.java)
            .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30, TimeUnit.SECONDS)
            .setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            )
            .addTag("BOOKMARKS_UPLOAD_CREATE_FOLDER_WORKER")

    internal suspend fun upload() {
        // first() takes a single snapshot of the roots instead of keeping the observation open.
        val groups = bookmarksDao.observeAllBookmarkRoots().first()
        // With no roots nothing is enqueued, but the started flag is still set.
        if (groups.isEmpty()) {
            api.setBookmarksUploadStarted(true)
            return
        }

        // All requests go into a single then() stage. They all wait for the folder work, can run
        // in parallel once it succeeds, and are marked failed by WorkManager if it fails.
        val requests = mutableListOf<OneTimeWorkRequest>()
        for (group in groups) {
            for (bookmark in group.bookmarks) {
                requests += createUploadWork(
                    group.docItem.base,
                    group.docItem.docNum,
                    bookmark.dst,
                    bookmark.offset,
                    bookmark.bookmarkName,
                    isActiveDocument(group.docItem)
                ).build()
            }

            // After a document's bookmarks, one extra request with null label, offset and name
            // covers the document itself. For example, groups with 3 and 0 bookmarks yield 4 + 1 =
            // 5 requests.
            requests += createUploadWork(
                group.docItem.base,
                group.docItem.docNum,
                null,
                null,
                null,
                isActiveDocument(group.docItem)
            ).build()
        }

        // Don't replace if one has already been queued
        workManager.get()
            .beginUniqueWork(
                "BookmarksUpload", ExistingWorkPolicy.KEEP,
                createFolderWork().build())
            .then(requests.toList())
            .enqueue()

        // Under KEEP, if a chain with this name is already pending or running, the whole new chain
        // is dropped, yet the flag is still set here.
        api.setBookmarksUploadStarted(true)
    }
}
