/*
 * Turns a callback-based keyphrase search into a suspending call that returns Result<SearchPlus>.
 * fetchSearchResults takes a monotonic time mark and passes the loader, query and page to
 * searchByKeyphrase along with a SearchCallback. On success the callback gathers the list-pane
 * items, builds the options (including the elapsed time) and resumes the coroutine. On error it
 * resumes with a failure. Every result item's action is built by makeAction and carries the
 * response's cache id and the query.
 */
package com.calvera.onlinex.api

import com.calvera.app.daos.SearchResultsDao
import com.calvera.app.daos.SeeAlsoItemDao
import com.calvera.app.retrofit.loader.DocumentLoader
import com.calvera.app.retrofit.loader.ResultSubscriber
import com.calvera.onlinex.internal.toSearchResultItems
import com.calvera.onlinex.model.Action
import com.calvera.onlinex.model.Position
import com.calvera.onlinex.model.Target
import com.calvera.onlinex.searchByKeyphrase
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import app.search.SearchPlus
import kotlin.coroutines.resume
import kotlin.time.TimeSource

internal class ApiSearchPlus(
    private val contentLoader: DocumentLoader,
    private val docNameParser: ResponseParser,
    private val seeAlsoItemParser: SeeAlsoMapper
) {
    /**
     * The coroutine stays suspended until SearchCallback resumes it. Loader errors reach the
     * caller as Result.failure, not as thrown exceptions. A null page is passed through to
     * searchByKeyphrase unchanged.
     */
    suspend fun fetchSearchResults(query: String, page: Int?) =
        suspendCancellableCoroutine<Result<SearchPlus>> { cont ->
            val searchBeginTime = TimeSource.Monotonic.markNow()
            searchByKeyphrase(contentLoader, query, page, SearchCallback(cont, query, searchBeginTime))
        }

    private inner class SearchCallback(
        private val continuation: CancellableContinuation<Result<SearchPlus>>,
        private val query: String,
        private val searchBeginTime: TimeSource.Monotonic.ValueTimeMark
    ) : ResultSubscriber<SearchResultsDao>() {
        override fun onSuccess(dao: SearchResultsDao) {
            val cacheId = dao.cacheid
            val items = listItems(dao, cacheId, query)
            // A missing or non-numeric presetARB falls back to ARB_DEFAULT: "3" gives 3, while "x"
            // or null gives 1.
            val searchOptiosn = SearchPlus.Options(
                adviseSearchInArb = dao.isAdviseSearchInARB,
                adviseSearchByText = dao.isAdviseSearchByText,
                presetArb = dao.presetARB?.toIntOrNull() ?: ARB_DEFAULT,
                seeAlso = SearchPlus.SeeAlso(
                    (dao.seeAlsoItems as List<SeeAlsoItemDao>).map { seeAlsoItemParser.mapSeeAlso(it!!) }
                ),
                duration = searchBeginTime.elapsedNow()
            )
            continuation.resume(
                Result.success(
                    SearchPlus(
                        items = items,
                        cacheId = cacheId,
                        options = searchOptiosn
                    )
                )
            )
        }

        override fun onError(throwable: Throwable) {
            continuation.resume(Result.failure(throwable))
        }
    }

    /**
     * Only the list pane is read. Each entry may expand into several result items, which are
     * appended in entry order.
     */
    private fun listItems(dao: SearchResultsDao, cacheId: String, query: String) = buildList {
        val count = dao.getCount(SearchResultsDao.Pane.LISTPANE)
        for (i in 0 until count) {
            val item = dao.getItem(SearchResultsDao.Pane.LISTPANE, i)
            // Positions passed to toSearchResultItems start at 1, so entry i = 0 gets 1.
            addAll(
                item!!.toSearchResultItems(docNameParser, i + 1) { base, docNum, dst ->
                    makeAction(base, docNum, dst, query, cacheId)
                }
            )
        }
    }

    private companion object {
        const val ARB_DEFAULT = 1

        /**
         * Every action opens with Target.Blank and at the label given by dst. Its source records
         * the cache id and query of the search that produced it.
         */
        private fun makeAction(
            base: String,
            docNum: String,
            dst: String,
            query: String,
            cacheId: String
        ): Action = Action.ActionData(
            base,
            docNum,
            Target.Blank,
            Position.Label(dst),
            source = Action.ActionData.Source.SearchInfo(cacheId, query)
        )
    }
}
