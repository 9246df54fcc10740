/*
 * Fetches one kind of document list, chosen by the "page" input, and saves it through the storage
 * call that fits that kind. A missing or unknown page value fails at once, before any request is
 * made. A rejected save fails, and any fetch or save error asks for a retry.
 */
package com.calvera.onlinex.service

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.calvera.app.daos.DocListDao
import com.calvera.app.retrofit.DocListPageType
import com.calvera.app.retrofit.api.DocumentApi
import com.calvera.app.storage.AbstractDocStorage
import io.reactivex.Observable
import kotlinx.coroutines.rx2.awaitFirst

class DocListWorker(
    context: Context,
    params: WorkerParameters,
    private val documentStorage: AbstractDocStorage,
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        // The input must equal an entry's string form exactly, so a null or unmatched value finds
        // no entry.
        val pageType = DocListPageType.entries.firstOrNull {
            "$it" == inputData.getString("page")
        } ?: return Result.failure()

        return DocumentApi.fetchDocList(pageType)
            .flatMap { loadDocList(pageType, it) }
            .onErrorResumeNext(Observable.just(Result.retry()))
            .awaitFirst() ?: Result.failure()
    }

    private fun loadDocList(pageType: DocListPageType, docList: DocListDao): Observable<Result> =
        Observable.just(
            if (saveDocList(pageType, docList)) Result.success() else Result.failure()
        )

    /**
     * Each page type needs a different storage call. INFO's removeDocList stores the list as info.dat.
     */
    private fun saveDocList(pageType: DocListPageType, docList: DocListDao): Boolean =
        when (pageType) {
            // This when is an expression with no else, so every new DocListPageType entry needs
            // its own branch here before the code compiles.
            DocListPageType.CODEX -> documentStorage.saveDocList(docList)
            DocListPageType.INFO -> documentStorage.removeDocList(docList)
            DocListPageType.REVIEW -> documentStorage.updateDocList(docList)
        }

    companion object
}
