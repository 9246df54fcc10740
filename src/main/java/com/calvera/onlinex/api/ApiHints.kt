/*
 * Turns loader callbacks into suspending calls that return Result<HintList> for search
 * suggestions. getServerHints and getUserHints each suspend on a cancellable continuation and hand
 * a subscriber to DocumentLoader. The subscriber converts the loaded DAO or string list into hints
 * and resumes the continuation with success, or with the loader's error wrapped as a failure.
 */
package com.calvera.onlinex.api

import app.search.Hint
import app.search.HintList
import com.calvera.app.daos.SearchHintDao
import com.calvera.app.daos.SearchHintsDao
import com.calvera.app.retrofit.loader.DocumentLoader
import com.calvera.app.retrofit.loader.ResultSubscriber
import com.calvera.onlinex.getVersion
import com.calvera.onlinex.model.Action
import com.calvera.onlinex.model.Position
import com.calvera.onlinex.model.Target
import java.util.LinkedList
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class ApiHints(private val contentLoader: DocumentLoader) {

    companion object

    class HintsFilterIsBlankException : RuntimeException()

    /**
     * Maps a server SearchHintsDao into hints. Entries marked complete become SmartHints whose
     * action opens base and doc in a blank target at the ref label. The rest become TextHints
     * whose action is the caller's actions function applied to the title. The DAO's limit is
     * passed through unchanged.
     */
    class HintsCallback(
        private val cont: CancellableContinuation<Result<HintList>>,
        private val actions: (String) -> Action
    ) : ResultSubscriber<Any>() {

        override fun onSuccess(t: Any) {
            buildHints(t as SearchHintsDao)
        }

        protected fun buildHints(t: SearchHintsDao) {
            cont.resume(Result.success(HintList(
                (t.getHints() as List<SearchHintDao>).map {
                    if (it.isComplete) {
                        Hint.SmartHint(
                            it.title,
                            it.subtitle,
                            it.base,
                            it.doc,
                            it.ref,
                            Action.ActionData(
                                it.base,
                                it.doc,
                                Target.Blank,
                                Position.Label(it.ref)
                            )
                        )
                    } else Hint.TextHint(
                        it.title,
                        false,
                        actions(it.title)
                    )
                }, t.limit
            )))
        }

        /**
         * Errors are delivered as Result.failure rather than thrown, so the suspended caller
         * receives a Result either way.
         */
        override fun onError(throwable: Throwable) {
            cont.resume(Result.failure(throwable))
        }
    }

    class UserHintsCallback(
        private val cont: CancellableContinuation<Result<HintList>>,
        private val query: String,
        private val actions: (String) -> Action
    ) : ResultSubscriber<Any>() {

        override fun onSuccess(t: Any) {
            buildFilteredHints(t as LinkedList<String>)
        }

        /**
         * Keeps only stored strings that start with the query, ignoring case, so query "ta" keeps
         * "Tax" and "TABLE" but not "Data"; the limit is fixed at 10.
         */
        protected fun buildFilteredHints(t: LinkedList<String>) {
            cont.resume(Result.success(HintList(
                t.filter { it.startsWith(query, true) }.map {
                    Hint.TextHint(
                        it,
                        false,
                        actions(it)
                    )
                }.toList(), 10
            )))
        }

        override fun onError(throwable: Throwable) {
            cont.resume(Result.failure(throwable))
        }
    }

    suspend fun getServerHints(query: String, bp: Boolean, actions: (String) -> Action) =
        suspendCancellableCoroutine<Result<HintList>> {
            HintsCallback(it, actions).run {
                // A blank query fails with HintsFilterIsBlankException without calling the loader.
                // Otherwise a getVersion() of at least 40215000 selects fetchInfoFlag, which also
                // receives bp; lower versions use fetchInfo, and bp goes unused.
                if (query.isBlank())
                    it.resume(Result.failure(HintsFilterIsBlankException()))
                else if (getVersion() >= 40215000)
                    contentLoader.fetchInfoFlag(query, bp, this)
                else contentLoader.fetchInfo(query, this)
            }
        }

    suspend fun getUserHints(query: String, actions: (String) -> Action) =
        suspendCancellableCoroutine<Result<HintList>> {
            contentLoader.loadAllDocs(UserHintsCallback(it, query, actions))
        }

    /**
     * Asks the loader to clear the stored entry for the hint's text.
     */
    fun handleTextHint(textHint: Hint.TextHint) {
        contentLoader.clearStored(textHint.text)
    }

}
