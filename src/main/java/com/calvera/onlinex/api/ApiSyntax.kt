/*
 * Turns a name lookup on the loader into a suspending call that returns Result<Syntax>. On success
 * SyntaxCallback builds a suggested query from the corrected and original text, plus the list of
 * mistakes. On error it resumes with a failure.
 */
package com.calvera.onlinex.api

import com.calvera.app.daos.SyntaxDao
import com.calvera.app.retrofit.loader.DocumentLoader
import com.calvera.app.retrofit.loader.ResultSubscriber
import com.calvera.onlinex.model.Action
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import app.search.Syntax
import kotlin.coroutines.resume

internal class ApiSyntax(
    private val contentLoader: DocumentLoader
) {
    /**
     * clearListener is called only when a correction exists; its Action is stored on the Fixed
     * query.
     */
    suspend fun fetchSyntax(query: String, clearListener: () -> Action) =
        suspendCancellableCoroutine<Result<Syntax>> { cont ->
            contentLoader.loadByName(query, SyntaxCallback(cont, clearListener))
        }

    private inner class SyntaxCallback(
        private val cont: CancellableContinuation<Result<Syntax>>,
        private val clearListener: () -> Action
    ) : ResultSubscriber<SyntaxDao>() {
        override fun onSuccess(dao: SyntaxDao) {
            val suggestion = makeSuggestion(dao, clearListener)
            // Only WORD and CHARS mistakes are kept, and any other type is dropped. start and
            // length are kept as the mistake's start and length.
            val mistakes = listMistakes(dao).mapNotNull { m ->
                when(m.type) {
                    SyntaxDao.MistakeDao.Type.WORD -> Syntax.Mistake.Word(start = m.start, length = m.length)
                    SyntaxDao.MistakeDao.Type.CHARS -> Syntax.Mistake.Chars(start = m.start, length = m.length)
                    else -> null
                }
            }
            cont.resume(
                Result.success(
                    Syntax(
                        query = suggestion,
                        mistakes = mistakes
                    )
                )
            )
        }

        override fun onError(throwable: Throwable) {
            cont.resume(Result.failure(throwable))
        }
    }

    /**
     * Mistakes are read by index from 0 to mistakeCount - 1, so a count of zero gives an empty
     * list.
     */
    private fun listMistakes(dao: SyntaxDao) = mutableListOf<SyntaxDao.MistakeDao>().also { mistakes ->
        for (i in 0 until dao.mistakeCount) {
            mistakes += dao.getMistake(i)
        }
    }

    /**
     * Both correctedQuery and originalQuery must be non-null to give Fixed. If either is null the
     * result is EmptyQuery and clearListener is not called.
     */
    private fun makeSuggestion(dao: SyntaxDao, clearListener: () -> Action) =
        if(dao.correctedQuery != null && dao.originalQuery != null) Syntax.Query.Fixed(
            after = dao.correctedQuery,
            before = dao.originalQuery,
            action = clearListener()
        )
        else Syntax.Query.EmptyQuery
}
