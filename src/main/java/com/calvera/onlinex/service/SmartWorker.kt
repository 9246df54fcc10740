/*
 * Builds the "smart" offline document set from browsing history and then starts downloading
 * offline documents. It first waits for the first non-null recent-search list and turns it into a
 * tag. It then takes one history entry per base and number, ranks them by view count, and keeps at
 * most ten that were viewed at least twice. These entries go to the DAO as offline rows. The
 * download runs whether or not the DAO call succeeded.
 */
package com.calvera.onlinex.service

import android.content.Context
import android.util.Log
import app.history.HistoryCombineEntity
import app.search.ItemKey
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.calvera.app.storage.bookmarks.OfflineDocDb
import com.calvera.app.storage.bookmarks.BookmarksDao
import com.calvera.onlinex.api.RecentSearchStore
import com.calvera.onlinex.api.GetHistory
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.time.LocalDateTime
import java.util.Comparator
import java.util.concurrent.CancellationException
import javax.inject.Provider
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

@HiltWorker
class SmartWorker @AssistedInject constructor(
    @Assisted appContext: Context,
    @Assisted params: WorkerParameters,
    private val bookmarksDao: BookmarksDao,
    private val getHistory: GetHistory,
    private val configurator: Provider<RecentSearchStore>,
    private val updateService: Provider<UpdateService>
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        // Sorting makes the tag independent of list order, so ["b","a"] and ["a","b"] both give
        // "a, b".
        val key = configurator.get().observeHistory().filterNotNull().first().sorted().joinToString()
        // Most relevant history documents (unique per base/number), stopping once the count drops below 2
        val issues = getHistory().first().distinctBy { ItemKey(it.doc.base, it.doc.docNum) }.sortedWith(DescendingRankComparator())
            .takeWhile { it.view.numOfViews >= 2 }.take(10)
            .map {
                // distinctBy runs before sorting, so a duplicate keeps its first occurrence in
                // history order, not its highest count. With counts 5, 3, 2, 1, only the first
                // three pass.
                OfflineDocDb(
                    it.doc.base,
                    it.doc.docNum,
                    true,
                    header = it.doc.updatableInfo.header,
                    dtil = it.doc.updatableInfo.dtil,
                    editionInfo = it.doc.updatableInfo.edition,
                    smart = true,
                    refresh = true,
                    dateTimeRefresh = LocalDateTime.now(),
                    tag = key
                )
            }
        // runCatching also traps coroutine cancellation, which is why the exception is checked
        // below.
        val result = runCatching { bookmarksDao.setSmartOfflineDocs(issues) }
        result.exceptionOrNull()?.let {
            Log.e("SmartWorker", "Update failed", it)
            // Rethrowing lets cancellation propagate, and it also skips the download step below.
            if (it is CancellationException) throw it
        }
        // The download starts after both success and failure.
        return (if (result.isSuccess) Result.success() else Result.failure()).also {
            updateService.get().downloadOfflineDocs()
        }
    }

    private class DescendingRankComparator : Comparator<HistoryCombineEntity> {
        override fun compare(o1: HistoryCombineEntity, o2: HistoryCombineEntity): Int {
            // Negating the ascending comparison sorts higher counts first: 5 against 3 gives 1,
            // negated to -1. Equal counts give 0, so their history order is kept.
            return compareValuesBy(o1, o2) { it.view.numOfViews }.unaryMinus()
        }
    }

    companion object
}
