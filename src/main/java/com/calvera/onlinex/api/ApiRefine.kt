/*
 * Fetches the card text for one document and turns it into a suspending SearchState result.
 * RefineCallback maps a payload whose totalAll is 0 to SearchState.Empty and builds the tree view
 * for anything else. On a retryable error it asks the loader to preload storage and reports
 * UnrecoverableCacheException keyed by docNum; other errors are returned unchanged.
 */
package com.calvera.onlinex.api

import app.search.SearchState
import com.calvera.app.daos.TreeListDao
import com.calvera.app.retrofit.loader.DocumentLoader
import com.calvera.app.retrofit.loader.ResultSubscriber
import com.calvera.onlinex.repository.UnrecoverableCacheException
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

internal class ApiRefine(private val contentLoader: DocumentLoader) {

  suspend fun get(
    docNum: String, listType: String, mode: String, date: String?
  ): Result<SearchState> = suspendCancellableCoroutine { continuation ->
    contentLoader.fetchCardText(
      docNum, listType, mode, date, RefineCallback(continuation, docNum, this)
    )
  }

  /**
   * This is a nested, non-inner class, so it keeps a reference to the outer ApiRefine only to
   * reach contentLoader; cacheId is the docNum passed to get.
   */
  private class RefineCallback(
    private val continuation: CancellableContinuation<Result<SearchState>>,
    private val cacheId: String,
    private val refine: ApiRefine
  ) : ResultSubscriber<TreeListDao>() {

    /**
     * Only an exact 0 selects Empty, and any other value of totalAll goes to buildTreeView.
     */
    override fun onSuccess(payload: TreeListDao) =
      continuation.resume(
        Result.success(
          if (payload.totalAll.let { it == 0 }) SearchState.Empty
          else payload.buildTreeView()
        )
      )

    override fun onError(throwable: Throwable) {
      // The server-side cache is gone: reload storage and report the cache as unrecoverable
      if (isRetryable(throwable)) {
        refine.contentLoader.preloadStorage()
        continuation.resume(Result.failure(UnrecoverableCacheException(cacheId)))
      } else continuation.resume(Result.failure(throwable))
    }
  }
}
