/*
 * Downloads the complete folders list page by page, converts it to database rows, stores it
 * through BookmarksDao and records the sync time. doWork awaits an Observable whose emitter drives
 * a page loop: collectFolders starts with a null range, and each loaded page is appended to one
 * shared list and either requests the next range or emits the whole list and completes. All page
 * subscriptions share one CompositeDisposable, which is disposed when the emitter is cancelled.
 * Failures in fetching or saving are logged, passed to the optional listener and end as
 * Result.failure, except CancellationException, which is rethrown.
 */
package com.calvera.onlinex.service

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.html.rewriteUrl
import com.calvera.app.retrofit.api.DocumentApi
import com.calvera.app.retrofit.loader.DocumentLoader
import com.calvera.app.storage.bookmarks.BookmarksDao
import com.calvera.app.storage.bookmarks.FoldersItemDb
import com.calvera.online.retrofit.model.FoldersItem
import com.calvera.online.retrofit.model.FoldersList
import com.calvera.onlinex.api.ApiSyncFavorites
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.disposables.CompositeDisposable
import java.time.OffsetDateTime
import java.util.Optional
import java.util.concurrent.CancellationException
import kotlinx.coroutines.rx2.awaitFirst
import paging.PageRange2

/**
 * Коррекция списка папок
 */
class SyncFoldersListWorker(
    context: Context,
    params: WorkerParameters,
    private val bookmarksDao: BookmarksDao,
    private val apiSyncFavorites: ApiSyncFavorites,
    private val exceptionHandler: Optional<DocumentLoader.EventListener>,
) : CoroutineWorker(
    context,
    params,
) {
    override suspend fun doWork(): Result {
        // awaitFirst resumes on the single onNext; if the coroutine is cancelled it disposes the
        // subscription, which runs the cancellable set in collectFolders.
        runCatching {
            createFoldersObservable().awaitFirst()
        }
            .onFailure { error ->
                Log.e("SyncFoldersListWorker", "Fetch failed", error)
                exceptionHandler.ifPresent { listener ->
                    listener.onFailure(error)
                }
                // Rethrown so cancellation of the work propagates instead of being reported as an
                // ordinary failure.
                if (error is CancellationException) throw error
            }
            .onSuccess { foldersList ->
                return syncFolders(foldersList)
            }

        // Reached only after a fetch failure, because onSuccess returns from doWork itself.
        return Result.failure()
    }

    private suspend fun syncFolders(foldersList: List<FoldersItem>): Result {
        runCatching {
            // A null url stays null; any other url passes through rewriteUrl before storage.
            val items = foldersList.map { item ->
                FoldersItemDb(
                    id = item.id,
                    type = when (item.type) {
                        FoldersItem.Type.FOLDER -> FoldersItemDb.Type.FOLDER
                        FoldersItem.Type.GROUP -> FoldersItemDb.Type.GROUP
                    },
                    date = item.date,
                    parentId = item.parentId,
                    title = item.title,
                    url = item.url?.rewriteUrl(),
                    count = item.count,
                )
            }

            bookmarksDao.setFoldersItems(items)
        }
            .onFailure { error ->
                Log.e("SyncFoldersListWorker", "Synchronization failed", error)
                exceptionHandler.ifPresent { listener ->
                    listener.onFailure(error)
                }
                if (error is CancellationException) throw error
            }
            .onSuccess {
                // The timestamp is written only after the DAO call succeeded, so a failed save
                // leaves the previous sync time in place.
                apiSyncFavorites.setSyncFoldersDateTime(OffsetDateTime.now())
                return Result.success()
            }

        return Result.failure()
    }

    private fun createFoldersObservable(): Observable<List<FoldersItem>> {
        return Observable.create { emitter ->
            collectFolders(emitter)
        }
    }

    private fun collectFolders(emitter: ObservableEmitter<List<FoldersItem>>) {
        val items = mutableListOf<FoldersItem>()
        val disposables = CompositeDisposable()
        // Disposing the emitter, on cancellation or after awaitFirst has its value, disposes every
        // page request still in flight.
        emitter.setCancellable {
            disposeAll(disposables)
        }
        // A null range requests the first page; later ranges are built in onPageLoaded.
        fetchPage(disposables, items, emitter, null)
    }

    private fun fetchPage(
        disposables: CompositeDisposable,
        items: MutableList<FoldersItem>,
        emitter: ObservableEmitter<List<FoldersItem>>,
        fetchRange: PageRange2?,
    ) {
        // Errors from any page go straight to the emitter, so awaitFirst throws them into doWork.
        disposables.add(
            (DocumentApi.fetchRecentList(fetchRange) as Observable<FoldersList>)
                .subscribe(
                    { page -> onPageLoaded(items, emitter, disposables, page) },
                    emitter::onError,
                )
        )
    }

    // Requests the next page until all folders reported by the server are collected
    private fun onPageLoaded(
        items: MutableList<FoldersItem>,
        emitter: ObservableEmitter<List<FoldersItem>>,
        disposables: CompositeDisposable,
        page: FoldersList
    ) {
        with(items) {
            addAll(page.data)
            // For example, with total 45 and a first page of 20 items, size 20 is below 45, so
            // PageRange2.of(20, 45) is requested; a second page of 25 brings size to 45 and the
            // list is emitted.
            if (size < page.total) {
                fetchPage(disposables, items, emitter, PageRange2.of(size, page.total))
            } else {
                // The emitted value is the same mutable list that collected the pages.
                emitter.onNext(this)
                emitter.onComplete()
            }
        }
    }

    private fun disposeAll(disposables: CompositeDisposable) {
        disposables.dispose()
    }

    companion object {
        /**
         * Both helpers just invoke the handler with the argument unchanged.
         */
        @JvmStatic
        fun forwardValue(handler: (Any?) -> Unit, value: Any?) = handler(value)

        @JvmStatic
        fun forwardResult(handler: (Any?) -> Unit, result: Any?) = handler(result)
    }
}
