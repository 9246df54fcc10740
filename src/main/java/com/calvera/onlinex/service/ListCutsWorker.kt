/*
 * Runs as a background WorkManager job that downloads a ListCutsDao through
 * DocumentApi.fetchConfig and saves it with AbstractDocStorage, turning the outcome into a work
 * result.
 */
package com.calvera.onlinex.service

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.calvera.app.daos.ListCutsDao
import com.calvera.app.retrofit.api.DocumentApi
import com.calvera.app.storage.AbstractDocStorage
import io.reactivex.Observable
import kotlinx.coroutines.rx2.awaitFirst

class ListCutsWorker(context: Context, params: 
        WorkerParameters,
                     
        private val documentStorage: AbstractDocStorage) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        // A false return from saveListCuts gives failure with no retry; any error from the fetch
        // or the save becomes retry; awaitFirst suspends until the first emission.
        return DocumentApi.fetchConfig()
                .flatMap { listCuts: ListCutsDao ->
                    Observable.just(if (documentStorage.saveListCuts(listCuts)) 
Result.success() else 
                Result.failure()) }
                .onErrorResumeNext(Observable.just(Result.retry()))
                .awaitFirst()
    }

    companion object
}
