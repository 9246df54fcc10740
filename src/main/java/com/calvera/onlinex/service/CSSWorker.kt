/*
 * Downloads the CSS from the server, hands it to document storage and maps the outcome to a
 * WorkManager result. An empty response or a rejected save is a final failure, while any error in
 * the chain asks for a retry.
 */
package com.calvera.onlinex.service

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.calvera.app.daos.CSSDao
import com.calvera.app.retrofit.api.DocumentApi
import com.calvera.app.storage.AbstractDocStorage
import io.reactivex.Observable
import kotlinx.coroutines.rx2.awaitFirst

class CSSWorker(
    context: Context,
    params: WorkerParameters,
    private val documentStorage: AbstractDocStorage,
) : CoroutineWorker(context, params) {

    /**
     * doOnError sits before flatMap, so only fetch errors are logged; an exception thrown by
     * setCss skips the log but still becomes a retry.
     */
    override suspend fun doWork(): Result = DocumentApi.fetchTopics()
        .doOnError(::onNetworkError)
        .flatMap(::toWorkResult)
        .onErrorResumeNext(Observable.just(Result.retry()))
        .awaitFirst()

    private fun onNetworkError(t: Throwable) {
        Log.i(TAG, "network error", t)
    }

    private fun toWorkResult(css: CSSDao): Observable<Result> {
        val result =
            if (!css.isEmpty && documentStorage.setCss(css)) {
                Log.i(TAG, "success")
                Result.success()
            } else {
                Log.i(TAG, "${if (css.isEmpty) "network error (empty)" else "storage error"}")
                Result.failure()
            }
        return Observable.just(result)
    }

    companion object {
        private const val TAG = "CSSWorker"
    }
}
