/*
 * Downloads the full list of monitored items page by page, stores it in the local bookmarks
 * database and then records the sync time, as a WorkManager coroutine worker. doWork awaits the
 * Observable built by createFetch; requestPage subscribes to one page, onPageLoaded appends it to
 * a shared list and either asks for the next range or emits the whole list once, and onPageError
 * ends the stream with the error. A shared CompositeDisposable holds every page subscription and
 * is disposed when the Observable is cancelled. Any failure in fetching or storing is passed to
 * the optional listener and turns into Result.failure, except cancellation, which is rethrown.
 */
package com.calvera.onlinex.service

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.calvera.app.retrofit.api.DocumentApi
import com.calvera.app.retrofit.loader.DocumentLoader
import com.calvera.app.storage.bookmarks.BookmarksDao
import com.calvera.app.storage.bookmarks.MonitoredItemDb
import com.calvera.online.retrofit.model.MonitoredItem
import com.calvera.online.retrofit.model.MonitoredList
import com.calvera.onlinex.api.ApiSyncFavorites
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import kotlinx.coroutines.rx2.awaitFirst
import app.html.rewriteUrl
import paging.PageRange2
import java.time.OffsetDateTime
import java.util.Optional
import java.util.concurrent.CancellationException
import kotlin.jvm.optionals.getOrNull

class SyncControlListWorker(
    context: Context,
    params: WorkerParameters,
    private val bookmarksDao: BookmarksDao,
    private val apiSyncFavorites: ApiSyncFavorites,
    private val exceptionHandler: Optional<DocumentLoader.EventListener>
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        val list = try {
            // awaitFirst suspends until the single emission, which is the complete list, because
            // onPageLoaded emits only after every page has arrived.
            createFetch().awaitFirst()
        } catch (e: Throwable) {
            Log.e(TAG, "Fetch failed", e)

            exceptionHandler.getOrNull()?.onFailure(e)

            // The listener is still told first, but cancellation is rethrown so the coroutine
            // stops instead of the worker reporting an ordinary failure.
            if (e is CancellationException)
                throw e

            return Result.failure()
        }
        return sync(list)
    }

    private suspend fun sync(list: MutableList<MonitoredItem>): Result {
        try {
            // Each network item becomes one database row field by field; the type mapping covers
            // both enum values, and only the url is transformed, through rewriteUrl.
            val itemsDb = list.map {
                MonitoredItemDb(
                    id = it.id,
                    parentId = it.parentId,
                    type = when (it.type) {
                        MonitoredItem.Type.DOCUMENT -> MonitoredItemDb.Type.DOCUMENT
                        MonitoredItem.Type.FRAGMENT -> MonitoredItemDb.Type.FRAGMENT
                    },
                    unseen = it.unseen,
                    dateLastChange = it.dateLastChange,
                    dateMonitorStart = it.dateMonitorStart,
                    url = it.url.rewriteUrl(),
                    title = it.title,
                    edition = it.edition,
                    whole = it.whole,
                    status = it.status,
                    hasChanges = it.hasChanges,
                    annotation = it.annotation,
                    base = it.base,
                    docnumber = it.docnumber,
                    label = it.label
                )
            }

            bookmarksDao.setMonitoredItems(itemsDb)
        } catch (e: Throwable) {
            Log.e(TAG, "Synchronization failed", e)

            exceptionHandler.getOrNull()?.onFailure(e)

            if (e is CancellationException)
                throw e

            return Result.failure()
        }
        // The sync time is written only when storage succeeded; the let drops its return value and
        // always yields success.
        return apiSyncFavorites.setSyncControlDateTime(OffsetDateTime.now()).let { Result.success() }
    }

    private fun createFetch(): Observable<MutableList<MonitoredItem>> {
        return Observable.create { emitter ->
            val list = mutableListOf<MonitoredItem>()
            val disposables = CompositeDisposable()
            // Disposing the container stops any page request still in flight when the awaiting
            // coroutine is cancelled.
            emitter.setCancellable { disposables.dispose() }
            // A null range requests the first page; later ranges start at the number of items
            // already collected.
            requestPage(disposables, list, emitter, null)
        }
    }

    private fun requestPage(
        disposables: CompositeDisposable,
        list: MutableList<MonitoredItem>,
        emitter: ObservableEmitter<MutableList<MonitoredItem>>,
        range: PageRange2?
    ) {
        val request = DocumentApi.fetchHistoryRange(range) as Observable<MonitoredList>
        val onLoaded = { history: MonitoredList ->
            onPageLoaded(
                history,
                list,
                emitter,
                disposables
            )
        }
        val onNext = Consumer<MonitoredList> { history ->
            onLoaded(history)
        }
        val onFailed = { e: Throwable ->
            onPageError(emitter, e)
        }
        // Adding each page subscription to the shared container lets one dispose call reach all of
        // them.
        disposables.add(
            request.subscribe(
                onNext,
                Consumer<Throwable> { e ->
                    onFailed(e)
                }
            ))
    }

    private fun onPageLoaded(
        history: MonitoredList,
        list: MutableList<MonitoredItem>,
        emitter: ObservableEmitter<MutableList<MonitoredItem>>,
        disposables: CompositeDisposable
    ) {
        list.addAll(history.data)

        // Keep requesting pages until every item of the list has been collected
        if (list.size < history.total) {
            // For example, a total of 250 and a first page of 100 items gives 100 < 250, so
            // PageRange2.of(100, 250) is requested next; a total of 0 emits the list after the
            // first page.
            requestPage(
                disposables, list, emitter, PageRange2.of(list.size, history.total)
            )
        } else {
            emitter.onNext(list)
            emitter.onComplete()
        }
    }

    private fun onPageError(
        emitter: ObservableEmitter<MutableList<MonitoredItem>>,
        e: Throwable
    ) {
        // Erroring the emitter makes awaitFirst in doWork throw, so the worker reports failure.
        emitter.onError(e)
    }

    companion object {
        private const val TAG = "SyncControlListWorker"
    }
}
