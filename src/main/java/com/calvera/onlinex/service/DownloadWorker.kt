package com.calvera.onlinex.service

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import com.calvera.app.daos.DocInfoDao
import com.calvera.app.retrofit.loader.DocumentLoader
import com.calvera.app.retrofit.loader.loadDocument
import com.calvera.app.storage.bookmarks.BookmarksDao
import com.calvera.onlinex.api.RecentSearchStore
import java.time.LocalDateTime
import java.util.Optional
import java.util.concurrent.CancellationException
import javax.inject.Provider
import kotlin.jvm.optionals.getOrNull
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.rx2.awaitFirst

/**
 * The class extends worker to perform a document fetch in a background to cache it.
 *
 */
class DownloadWorker(
    context: Context,
    params: WorkerParameters,
    private val bookmarksDao: BookmarksDao,
    private val configurator: Provider<RecentSearchStore>,
    private val contentLoader: DocumentLoader,
    private val exceptionHandler: Optional<DocumentLoader.EventListener>
) : CoroutineWorker(context, params) {

    /**
     * Checks run in order: missing base or docNum fails the work, no matching bookmark gives
     * SKIPPED, and a load error still counts as success with FAILURE_IGNORED, so WorkManager does
     * not retry it.
     */
    override suspend fun doWork(): Result {
        // Accepted bookmark tags: the joined configuration items and an empty tag
        val tags = listOf(
            configurator.get().observeHistory().filterNotNull().first().sorted().joinToString(),
            ""
        )

        // Document base and number from the input data
        val base = inputData.getString("base");
        val docNum = inputData.getString("docNum");

        // This runs before the null checks, so a missing input is logged as "null".
        exceptionHandler.getOrNull()?.onMessage("download_worker", "base=" + base + " docNum=" + docNum)

        if (base == null) {
            return Result.failure()
        }
        if (docNum == null) {
            return Result.failure()
        }

        // Load bookmarks of the requested document that wait for a refresh and are not deleted
        val configs = bookmarksDao.observeSmartOfflineDocs().first()
            .filter{it.refresh && !it.deleted && (it.manual || it.smart) && tags.contains(it.tag) &&
                it.base == base && (it.docNum == docNum || (it.actualize && it.actualEditionDocNum.toString() == docNum))
            }

        // Nothing to refresh
        if (configs.isEmpty()) {
            // Callers read "successInfo" to tell SKIPPED, SUCCESS and FAILURE_IGNORED apart.
            return Result.success(Data.Builder().putString("successInfo", "SKIPPED").build())
        }

        var success = "SUCCESS";

        try {
            // One key is loaded for the requested docNum and applied to every matching bookmark,
            // including those matched through actualEditionDocNum.
            val key: DocInfoDao = contentLoader.loadDocument(base, docNum).awaitFirst()

            configs.map {
                var actualEditionNum: String? = null
                // For an actualized document keep the loaded document number when it differs from the bookmarked one
                if(it.actualize && key.docNumber != it.docNum ) {
                    actualEditionNum = key.docNumber
                }

                // Return the updated copy
                it.copy(
                    actualEditionDocNum = actualEditionNum,
                    header = key.header,
                    dtil = key.dtil,
                    editionInfo = key.currentEditionKind,
                    state = key.state,
                    refresh = false,
                    dateTimeDownload = LocalDateTime.now()
                )
            }.apply {
                // Update the items in local storage
                bookmarksDao.replaceOfflineDocs(this)
            }
        }catch (throwable: Throwable) {
            success = "FAILURE_IGNORED";
            Log.e("DownloadWorker", "Download failed: base=" + base + " docNum=" + docNum, throwable)
            exceptionHandler.getOrNull()?.onFailure(throwable)
            // Check if current job has been cancelled
            if (throwable is CancellationException) {
                // Cancellation must propagate to stop the worker instead of reporting success.
                throw throwable
            }
        }

        return Result.success(Data.Builder().putString("successInfo", success).build())
    }

    companion object
}
