/*
 * Turns the document loader's callback requests into suspend functions that return Result. Each
 * method gives the loader a private subscriber that holds the continuation, and the subscriber
 * resumes it with success or failure. Loader errors therefore reach callers as values, not as
 * exceptions. Two plain helpers build a document id string and a relative document URL.
 */
package com.calvera.onlinex.api

import android.net.Uri
import app.html.rewriteUrl
import com.calvera.app.retrofit.loader.DocumentLoader
import com.calvera.app.retrofit.loader.ResultSubscriber
import com.calvera.online.retrofit.model.MonitoredAdded
import com.calvera.online.retrofit.model.MonitoredChanges
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class ApiControl(private val contentLoader: DocumentLoader) {

    /**
     * Suspends until AddSubscriber hears back from the portion request; docDst is passed through
     * as given, including null.
     */
    suspend fun add(
        base: String,
        docN: Int,
        docDst: Int? = null,
    ): Result<MonitoredAdded> = suspendCancellableCoroutine { continuation ->
        contentLoader.fetchPortion(base, docN, docDst, AddSubscriber(continuation))
    }

    /**
     * Each callback resumes the waiting coroutine with a Result.
     */
    private class AddSubscriber(
        private val continuation: CancellableContinuation<Result<MonitoredAdded>>,
    ) : ResultSubscriber<MonitoredAdded>() {
        override fun onSuccess(t: MonitoredAdded) {
            continuation.resume(Result.success(t))
        }

        override fun onError(throwable: Throwable) {
            continuation.resume(Result.failure(throwable))
        }
    }

    suspend fun changes(id: String): Result<MonitoredChanges> =
        suspendCancellableCoroutine { continuation ->
            contentLoader.fetchExtra(id, ChangesSubscriber(continuation))
        }

    private class ChangesSubscriber(
        private val continuation: CancellableContinuation<Result<MonitoredChanges>>,
    ) : ResultSubscriber<MonitoredChanges>() {
        override fun onSuccess(t: MonitoredChanges) {
            // Resolve each event link's href before passing the changes on
            val fixedEvent = t.event?.let {
                // copy keeps every other event and link field. Only non-null hrefs go through
                // rewriteUrl, so a null href stays null.
                it.copy(links = it.links.map { link ->
                    link.copy(
                        href = link.href?.let { url ->
                            url.rewriteUrl()
                        }
                    )
                })
            }
            // When event is null, fixedEvent is also null, so the changes pass on with event still
            // null.
            continuation.resume(Result.success(t.copy(event = fixedEvent)))
        }

        override fun onError(throwable: Throwable) {
            continuation.resume(Result.failure(throwable))
        }
    }

    suspend fun delete(id: String): Result<Unit> = suspendCancellableCoroutine { continuation ->
        contentLoader.fetchTag(id, DeleteSubscriber(continuation))
    }

    private class DeleteSubscriber(
        private val continuation: CancellableContinuation<Result<Unit>>,
    ) : ResultSubscriber<Boolean>() {
        /**
         * The Boolean reply is dropped, and true or false both resolve to Unit. Callers learn of a
         * problem only through onError.
         */
        override fun onSuccess(deleted: Boolean) {
            continuation.resume(Result.success(Unit))
        }

        override fun onError(throwable: Throwable) {
            continuation.resume(Result.failure(throwable))
        }
    }

    suspend fun see(id: String): Result<Unit> = suspendCancellableCoroutine { continuation ->
        contentLoader.fetchVersion(id, SeenSubscriber(continuation))
    }

    private class SeenSubscriber(
        private val continuation: CancellableContinuation<Result<Unit>>,
    ) : ResultSubscriber<Boolean>() {
        /**
         * As with delete, the Boolean is ignored and any reply counts as success.
         */
        override fun onSuccess(seen: Boolean) {
            continuation.resume(Result.success(Unit))
        }

        override fun onError(throwable: Throwable) {
            continuation.resume(Result.failure(throwable))
        }
    }

    /**
     * Joins the number, a dot, the base, and ":dst" only when docDst is set. For example, base
     * "X", docN 12 and docDst 5 give "12.X:5", and without docDst the result is "12.X".
     */
    fun formatDocId(base: String, docN: Int, docDst: Int? = null): String {
        return "" + docN + '.' + base + (docDst?.let { ":$it" } ?: "")
    }

    /**
     * Builds a relative path with req, base and n, and adds dst only when docDst is non-null.
     * Uri.Builder encodes the values, so base "X", n 12 and dst 5 give
     * ../cgi/online.cgi?req=doc&base=X&n=12&dst=5.
     */
    fun buildDocUrl(base: String, docN: Int, docDst: Int? = null): String {
        return Uri.Builder()
            .path("../cgi/online.cgi")
            .appendQueryParameter("req", "doc")
            .appendQueryParameter("base", base)
            .appendQueryParameter("n", docN.toString())
            .also { builder ->
                docDst?.let {
                    builder.appendQueryParameter("dst", it.toString())
                }
            }
            .build()
            .toString()
    }
}
