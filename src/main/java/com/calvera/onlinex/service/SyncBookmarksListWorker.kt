/*
 * Fetches every bookmark item from the server page by page, keeps the document, bookmark and
 * folder entries, stores them locally through BookmarksDao and records the sync time, then may
 * start a local bookmarks upload. In doWork, createPagedBookmarksSource builds an Observable whose
 * page callbacks chain one request after another through requestBookmarksPage and
 * onBookmarksPageLoaded. That chain shares one accumulator list and one CompositeDisposable per
 * subscription. The full list is emitted once and then passed to sync. runLocalBookmarksUpload
 * runs last, whatever sync returned.
 */
package com.calvera.onlinex.service

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.calvera.app.retrofit.api.DocumentApi
import com.calvera.app.storage.bookmarks.BookmarkSyncedItemDb
import com.calvera.app.storage.bookmarks.BookmarksDao
import com.calvera.online.retrofit.model.BookmarksItem
import com.calvera.online.retrofit.model.BookmarksList
import com.calvera.onlinex.api.ApiBookmarksUploadService
import com.calvera.onlinex.api.ApiSyncFavorites
import dagger.Lazy
import java.time.OffsetDateTime
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.first
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.rx2.awaitFirst
import paging.PageRange2

/**
 * The upload service is wrapped in Lazy, so it is only resolved when runLocalBookmarksUpload
 * actually calls get().
 */
class SyncBookmarksListWorker(
    context: Context,
    params: WorkerParameters,
    private val bookmarksDao: BookmarksDao,
    private val apiSyncFavorites: ApiSyncFavorites,
    private val bookmarksUploadService: Lazy<BookmarksUploadService>,
    private val apiBookmarksUploadService: ApiBookmarksUploadService
) : CoroutineWorker(context, params) {

    companion object {
        private const val TAG = "SyncBookmarksListWorker"
    }

    /**
     * The Observable is cold: each subscription starts a new fetch with a fresh accumulator, emits
     * one complete list and then completes.
     */
    private fun createPagedBookmarksSource(): Observable<List<BookmarksItem>> {
        return Observable.create { emitter: ObservableEmitter<List<BookmarksItem>> ->
            emitPagedBookmarks(emitter)
        }
    }

    @SuppressLint("CheckResult")
    private fun emitPagedBookmarks(emitter: ObservableEmitter<List<BookmarksItem>>) {
        val accumulator: MutableList<BookmarksItem> = mutableListOf()
        val allPageDisps = CompositeDisposable()

        // When the subscriber goes away, for example when awaitFirst is cancelled, disposing the
        // composite stops whichever page request is still in flight.
        emitter.setCancellable {
            disposePageRequests(allPageDisps)
        }

        // A null range requests the first page.
        requestBookmarksPage(allPageDisps, accumulator, emitter, null)
    }

    /**
     * Each page's disposable goes into the shared composite so that cancelling covers every page.
     * The next page is only requested from this success callback, so pages load strictly one after
     * another.
     */
    private fun requestBookmarksPage(
        allPageDisposables: CompositeDisposable,
        accumulator: MutableList<BookmarksItem>,
        emitter: ObservableEmitter<List<BookmarksItem>>,
        range: PageRange2?
    ) {
        (DocumentApi.fetchHistory(null, null, range) as Observable<BookmarksList>)
            .subscribe(
                { bookmarksPage: BookmarksList ->
                    onBookmarksPageLoaded(accumulator, emitter, allPageDisposables, bookmarksPage)
                },
                { err: Throwable -> onPageError(emitter, err) }
            )
            .let(allPageDisposables::add)
    }

    private fun onBookmarksPageLoaded(
        accumulator: MutableList<BookmarksItem>,
        emitter: ObservableEmitter<List<BookmarksItem>>,
        allPageDisposables: CompositeDisposable,
        localBlocksData: BookmarksList
    ) {
        // Suppose the first page returns 40 items with total 100. The accumulator holds 40, which
        // is below 100, so another page is requested. When total is 0 and the page is empty, an
        // empty list is emitted straight away.
        accumulator.addAll(localBlocksData.data)

        // Keep requesting pages until every item reported by the server is collected
        if (accumulator.size < localBlocksData.total) {
            // With 40 of 100 items collected, the next request gets PageRange2.of(40, 100).
            val nextRange = PageRange2.of(accumulator.size, localBlocksData.total)
            requestBookmarksPage(allPageDisposables, accumulator, emitter, nextRange)
        } else {
            emitter.onNext(accumulator)
            emitter.onComplete()
        }
    }

    /**
     * An error on any page ends the stream, and the items gathered so far are never emitted.
     */
    private fun onPageError(emitter: ObservableEmitter<List<BookmarksItem>>, err: Throwable) {
        emitter.onError(err)
    }

    private fun disposePageRequests(
        allPageDisposables: CompositeDisposable
    ) {
        allPageDisposables.dispose()
    }

    /**
     * Any failure here is swallowed, so the upload cannot change the result doWork returns. The
     * upload only starts when the first value of uploadStartedFlow is false.
     */
    private suspend fun runLocalBookmarksUpload() {
        runCatching {
            if (!apiBookmarksUploadService.uploadStartedFlow.first()) {
                bookmarksUploadService.get().upload()
            }
        }
    }

    private suspend fun sync(data: List<BookmarksItem>): Result {
        runCatching {
            // Items of any other type are dropped at this step, so the error branch in the when
            // below is never reached for filtered data.
            data
                .filter { it.type == "document" || it.type == "bookmark" || it.type == "folder" }
                .map {
                    val type = when (it.type) {
                        "bookmark" -> BookmarkSyncedItemDb.Type.BOOKMARK
                        "document" -> BookmarkSyncedItemDb.Type.DOCUMENT
                        "folder" -> BookmarkSyncedItemDb.Type.FOLDER
                        else -> error("Unsupported type")
                    }

                    BookmarkSyncedItemDb(
                        id = it.id,
                        type = type,
                        nullableTime = it.time,
                        parentId = it.parentId,
                        title = it.title,
                        edition = it.edition,
                        editionDate = it.editionDate,
                        comment = it.comment,
                        paragraph = it.paragraph,
                        label = it.label,
                        offset = it.offset,
                        name = it.name,
                        url = it.url,
                        base = it.base,
                        docNumber = it.docNumber,
                        lasted = it.lasted,
                    )
                }
                .let {
                    // The whole converted list is passed to the DAO in a single call.
                    bookmarksDao.setBookmarkSyncItems(it)
                }
        }.onFailure { err ->
            Log.e(TAG, "Synchronization failed", err)
            // Cancellation is rethrown so that a stopped worker ends as cancelled instead of being
            // reported as a failure.
            if (err is CancellationException) {
                throw err
            }
        }.let { result ->
            if (result.isFailure) {
                // On failure the sync time is left unchanged.
                return Result.failure()
            }
        }

        // The sync time is only recorded after the DAO write succeeded.
        apiSyncFavorites.setSyncBookmarksDateTime(OffsetDateTime.now())

        return Result.success()
    }

    override suspend fun doWork(): Result {
        val fetchResult = runCatching {
            val source = createPagedBookmarksSource()

            // awaitFirst subscribes and suspends until the single accumulated list arrives, or
            // rethrows the page error.
            source.awaitFirst()
        }.onFailure { err ->
            Log.e(TAG, "Fetch failed", err)
            if (err is CancellationException) {
                throw err
            }
        }

        if (fetchResult.isFailure) {
            return Result.failure()
        }

        // The upload in also runs after sync whether sync succeeded or failed.
        return sync(
            data = fetchResult.getOrThrow()
        ).also {
            runLocalBookmarksUpload()
        }
    }
}
