/*
 * Fetches one page of linked search results and turns it into a Search with neighbouring page
 * ranges. get passes the 1-based inclusive range to the loader shifted down by one and waits for
 * SearchCallback. Each entry expands into result items numbered from range.first, with actions
 * from ActionFactory. The page gets backward and forward windows of up to 50 entries, clamped to
 * the total. Retryable errors trigger preloadStorage and become UnrecoverableCacheException for
 * cacheId.
 */
package com.calvera.onlinex.api

import app.search.Search
import com.calvera.app.daos.SearchResultsItemDao
import com.calvera.app.daos.TreeListEntriesDao
import com.calvera.app.retrofit.loader.DocumentLoader
import com.calvera.app.retrofit.loader.ResultSubscriber
import com.calvera.onlinex.internal.toSearchResultItems
import com.calvera.onlinex.model.Action
import com.calvera.onlinex.model.Position
import com.calvera.onlinex.model.Target
import com.calvera.onlinex.repository.UnrecoverableCacheException
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import paging.PageRange2

internal class ApiSearch(
  private val contentLoader: DocumentLoader,
  private val docNameParser: ResponseParser
) {

  /**
   * Example: range 1..50 is passed as PageRange2.of(0, 49), and the same range is kept for
   * numbering and paging.
   */
  suspend fun get(
    cacheId: String,
    listType: String,
    range: IntRange,
    query: String
  ): Result<Search> = suspendCancellableCoroutine { continuation ->
    contentLoader.fetchLinked(
      cacheId, listType, null, null,
      query, PageRange2.of(range.first - 1, range.last - 1),
      SearchCallback(continuation, cacheId, this, range, listType, query)
    )
  }

  internal class SearchCallback(
    private val continuation: CancellableContinuation<Result<Search>>,
    private val cacheId: String,
    private val search: ApiSearch,
    private val range: IntRange,
    private val listType: String,
    private val query: String
  ) : ResultSubscriber<TreeListEntriesDao>() {

    /**
     * For folder lists the action carries only the label; for every other list type it also
     * carries a Link extra with cacheId, listType and query, so the target can reopen this search.
     */
    private class ActionFactory(
      private val listType: String, private val cacheId: String, private val query: String
    ) : (String, String, String) -> Action {
      override fun invoke(base: String, docNum: String, dst: String) =
        if (listType == "folder")
          Action.ActionData(base, docNum, Target.Blank, Position.Label(dst))
        else
          Action.ActionData(
            base, docNum, Target.Blank,
            Position.Label(dst), Action.ActionData.Extra.Link(cacheId, listType, query)
          )
    }

    /**
     * Entry i is numbered range.first + i, so with range 51..100 the first entry becomes 51. The
     * unchecked cast assumes every entry is a SearchResultsItemDao, and one entry may yield
     * several items.
     */
    override fun onSuccess(payload: TreeListEntriesDao) =
      continuation.resume(
        Result.success(
          Search(
            (payload.entries as List<SearchResultsItemDao>).flatMapIndexed { i, dao ->
              dao.toSearchResultItems(
                search.docNameParser, range.first + i, ActionFactory(listType, cacheId, query)
              )
            },
            Search.Page(
              range,
              search.backwardRange(range, payload),
              search.forwardRange(range, payload)
            )
          )
        )
      )

    override fun onError(throwable: Throwable) {
      // The server-side cache is gone: reload storage and report the cache as unrecoverable
      if (isRetryable(throwable)) {
        search.contentLoader.preloadStorage()
        continuation.resume(Result.failure(UnrecoverableCacheException(cacheId)))
      } else continuation.resume(Result.failure(throwable))
    }
  }

  // Up to 50 entries after the current range, or null if nothing new is left
  private fun forwardRange(range: IntRange, dao: TreeListEntriesDao): IntRange? {
    // Both ends are clamped to 1..total (1..1 when nothing was found). With total 120, 1..50 gives
    // 51..100. For 101..120 both ends clamp to 120, which is already in the range, so the result
    // is null.
    val next = IntRange(
      (range.last + 1).coerceIn(1, maxOf(1, dao.total)), (range.last + 50).coerceIn(1, maxOf(1, dao.total))
    )
    // An overlap means the clamped window has reached the end of the results.
    return if (next.any { it in range }) null else next
  }

  // Up to 50 entries before the current range, or null if nothing new is left
  private fun backwardRange(range: IntRange, dao: TreeListEntriesDao): IntRange? {
    // With total 120, range 51..100 gives 1..50. For 1..50 both ends clamp to 1, which is inside
    // the range, so the result is null.
    val next = IntRange(
      (range.first - 50).coerceIn(1, maxOf(1, dao.total)), (range.first - 1).coerceIn(1, maxOf(1, dao.total))
    )
    return if (next.any { it in range }) null else next
  }

  companion object
}
