/*
 * Refreshes offline document bookmarks in the background. The worker picks a mode from its input
 * data. In ALL mode it resets the stored offline docs and stamps the update time. In CHECK mode it
 * selects candidate bookmarks and fetches their info from the server using keys built by
 * bookmarkKey. It then pairs each returned entry with its bookmark through matches and writes
 * refreshed copies back. Whatever Result either path produces, offline documents are then
 * downloaded through UpdateService.
 */
package com.calvera.onlinex.service

import android.content.Context
import android.util.Log
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.calvera.app.daos.UpdateInfoDao
import com.calvera.app.daos.UpdateInfoDao.UpdateInfoItemDao
import com.calvera.app.retrofit.api.DocumentApi
import com.calvera.app.storage.bookmarks.BookmarksDao
import com.calvera.app.storage.bookmarks.OfflineDocDb
import com.calvera.onlinex.api.RecentSearchStore
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import javax.inject.Provider
import java.time.LocalDateTime
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.rx2.awaitFirst
import retrofit2.HttpException

@HiltWorker
class RefreshWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted params: WorkerParameters,
    private val bookmarksDao: BookmarksDao,
    private val updateService: Provider<UpdateService>,
    private val configurator: Provider<RecentSearchStore>
) : CoroutineWorker(context, params) {

    companion object Keys {
        const val modeKey = "mode"
    }

    enum class Mode {
        ALL,
        CHECK
    }

    /**
     * The mode string must equal an enum name exactly, such as "CHECK". A missing or unknown value
     * gives Result.failure().
     */
    override suspend fun doWork(): Result = (inputData.getString(Keys.modeKey)
        ?.let { mode -> Mode.entries.firstOrNull { it.name == mode } }
        ?.let { mode ->
            when (mode) {
                Mode.ALL -> all()
                Mode.CHECK -> check()
            }
        }
        ?: Result.failure()).also {
        // This also runs when the mode result is failure or retry. It is skipped only if an
        // exception escapes, such as a rethrown cancellation.
        updateService.get().downloadOfflineDocs()
    }

    private suspend fun all(): Result {
        bookmarksDao.resetOfflineDocs()
        updateService.get().setUpdateDateTime(LocalDateTime.now())
        return Result.success()
    }

    private suspend fun check(): Result {
        // documents tagged with the joined bases or with an empty tag
        val bases = listOf(
            configurator.get().observeHistory().filterNotNull().first()
                .toList()
                .joinToString(),
            ""
        )

        // Only documents that are neither refreshed nor deleted, and are flagged manual or smart,
        // are candidates.
        val docs = bookmarksDao.observeSmartOfflineDocs()
            .first()
            .filter { !it.refresh && !it.deleted }
            .filter { it.manual || it.smart }
            .filter { it.tag in bases }

        if (docs.isEmpty()) {
            return Result.success() // nothing to check, exiting with success
        }

        // Cancellation is rethrown so the coroutine still stops. Any other error is kept in the
        // Result for the branch below.
        val result = runCatching {
            DocumentApi.fetchDocumentsInfo(docs.map(::bookmarkKey)).awaitFirst()
        }.onFailure {
            Log.e("RefreshWorker", "Fetch failed", it)
            if (it is CancellationException) {
                throw it
            }
        }
        // An HTTP error response ends the work as failure. Any other fetch error, for example a
        // network exception, asks WorkManager to retry.
        return if (result.isSuccess) {
            update(docs, result.getOrThrow())
        } else if (result.exceptionOrNull() is HttpException) {
            Result.failure()
        } else {
            Result.retry()
        }
    }

    /**
     * Each candidate takes its fields from the first matching info entry. Documents with no match
     * are dropped from the list given to replaceOfflineDocs. The update time is stamped only if
     * that write succeeds; a non-cancellation error gives failure.
     */
    private suspend fun update(docs: List<OfflineDocDb>, dao: UpdateInfoDao): Result = runCatching {
        bookmarksDao.replaceOfflineDocs(docs.mapNotNull { doc ->
            if (!doc.refresh) {
                // For example, docNum "7" with newDocNumber "9" stores "9" if actualized and null
                // if not. If both numbers are "7", it stores null.
                dao.infos.firstOrNull { it.matches(doc) }?.let { info ->
                    doc.copy(
                        dtil = info.docType,
                        editionInfo = info.redDate,
                        header = info.header,
                        refresh = true,
                        dateTimeRefresh = LocalDateTime.now(),
                        // only actualized documents keep a number that differs from the initial one
                        actualEditionDocNum = (info.newDocNumber ?: info.docNumber)
                            .takeUnless { it == doc.docNum }
                            .takeIf { doc.actualize }
                    )
                }
            } else {
                // Documents already marked refreshed produce no replacement entry.
                null
            }
        })
    }.onFailure {
        Log.e("RefreshWorker", "Update failed", it)
        if (it is CancellationException) {
            throw it
        }
    }.fold(
        onSuccess = {
            updateService.get().setUpdateDateTime(LocalDateTime.now())
            Result.success()
        },
        onFailure = { Result.failure() }
    )

}

/**
 * For example, base "B", docNum "7", not actualized, null state gives "B_7_0_"; an actualized
 * document uses actualDocNum and "1" instead.
 */
private fun bookmarkKey(bookmark: OfflineDocDb): String = with(bookmark) {
    // The key is base, number, actualize flag and state, joined by underscores. An actualized
    // document uses actualDocNum in place of docNum.
    buildString {
        append(base)
        append('_')
        if (!actualize) {
            append(docNum)
            append('_')
            append('0')
        } else {
            append(actualDocNum)
            append('_')
            append('1')
        }
        append('_')
        append(state.orEmpty())
    }
}

/**
 * A non-actualized bookmark matches only an entry with no newer number, the same base and the same
 * docNumber.
 */
private fun UpdateInfoItemDao.matches(bookmark: OfflineDocDb): Boolean {
    return if (!bookmark.actualize) {
        newDocNumber == null &&
                base == bookmark.base &&
                docNumber == bookmark.docNum // initial document number
    } else {
        // either the initial number or the actual edition number may match
        base == bookmark.base &&
                docNumber in listOfNotNull(bookmark.docNum, bookmark.actualEditionDocNum)
    }
}
