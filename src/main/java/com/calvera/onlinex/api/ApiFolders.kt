/*
 * Wraps folder operations of the DocumentLoader as suspend functions that each return a Result.
 * Every method follows one pattern: it suspends with suspendCancellableCoroutine, hands a
 * ResultSubscriber to one loader call, and resumes once, with success carrying the loader's value
 * or failure carrying its throwable. Errors therefore reach the caller as Result values instead of
 * exceptions. The class holds no state beyond the loader, so the methods need no particular call
 * order.
 */
package com.calvera.onlinex.api

import com.calvera.app.retrofit.loader.DocumentLoader
import com.calvera.app.retrofit.loader.ResultSubscriber
import com.calvera.online.retrofit.model.FoldersAddFolder
import com.calvera.online.retrofit.model.FoldersAddGroup
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class ApiFolders(private val contentLoader: DocumentLoader) {
    /**
     * Passes folderId, docId and id to fetchIndexed unchanged. The Boolean it reports is returned
     * as is, so false still arrives as Result.success, not as a failure.
     */
    suspend fun addDoc(folderId: String, docId: String, id: Int): Result<Boolean> {
        return suspendCancellableCoroutine { continuation ->
            contentLoader.fetchIndexed(folderId, docId, id, object : ResultSubscriber<Boolean>() {

                override fun onSuccess(t: Boolean) {
                    continuation.resume(Result.success(t))
                }

                override fun onError(throwable: Throwable) {
                    continuation.resume(Result.failure(throwable))
                }
            })
        }
    }

    /**
     * folderId may be null and is handed to fetchNamed as given; the caller receives the
     * FoldersAddFolder that the loader produced.
     */
    suspend fun addFolder(folderId: String?, name: String): Result<FoldersAddFolder> {
        return suspendCancellableCoroutine { continuation ->
            contentLoader.fetchNamed(folderId, name, object : ResultSubscriber<FoldersAddFolder>() {
                override fun onSuccess(t: FoldersAddFolder) {
                    continuation.resume(Result.success(t))
                }

                override fun onError(throwable: Throwable) {
                    continuation.resume(Result.failure(throwable))
                }
            })
        }
    }

    /**
     * Same shape as addFolder, but the call goes through fetchSuggestions and yields a
     * FoldersAddGroup.
     */
    suspend fun addGroup(folderId: String?, name: String): Result<FoldersAddGroup> {
        return suspendCancellableCoroutine { continuation ->
            contentLoader.fetchSuggestions(folderId, name, object : ResultSubscriber<FoldersAddGroup>() {
                override fun onSuccess(t: FoldersAddGroup) {
                    continuation.resume(Result.success(t))
                }

                override fun onError(throwable: Throwable) {
                    continuation.resume(Result.failure(throwable))
                }
            })
        }
    }

    /**
     * Only the folder id is sent, via fetchHeader, and the Boolean result is passed through
     * unchanged.
     */
    suspend fun deleteFolder(folderId: String): Result<Boolean> {
        return suspendCancellableCoroutine { continuation ->
            contentLoader.fetchHeader(folderId, object : ResultSubscriber<Boolean>() {
                override fun onSuccess(t: Boolean) {
                    continuation.resume(Result.success(t))
                }

                override fun onError(throwable: Throwable) {
                    continuation.resume(Result.failure(throwable))
                }
            })
        }
    }

    /**
     * Sends folderId and name through fetchPair. As with the other Boolean calls, a false value is
     * still wrapped in Result.success.
     */
    suspend fun update(folderId: String, name: String): Result<Boolean> {
        return suspendCancellableCoroutine { continuation ->
            contentLoader.fetchPair(folderId, name, object : ResultSubscriber<Boolean>() {
                override fun onSuccess(t: Boolean) {
                    continuation.resume(Result.success(t))
                }

                override fun onError(throwable: Throwable) {
                    continuation.resume(Result.failure(throwable))
                }
            })
        }
    }
}
