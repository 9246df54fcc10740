/*
 * Supplies refine hints from the user's history only. getUserHints hands apiHints a builder that
 * wraps hint text in a HISTORY_HINT Refine action, and getServerHints always returns a failed
 * Result.
 */
package com.calvera.onlinex.usecase

import com.calvera.onlinex.api.ApiHints
import com.calvera.onlinex.model.Action
import app.search.HintList

class HintsFactoryRefine(private val apiHints: ApiHints) : SearchUseCase {
    private fun historyHintRefineAction(text: String): Action =
        Action.Refine(text, Action.Refine.QueryType.HISTORY_HINT)

    override suspend fun getUserHints(queryText: String): Result<HintList> =
        apiHints.getUserHints(queryText, ::historyHintRefineAction)

    override suspend fun getServerHints(queryText: String): Result<HintList> =
        Result.failure(IllegalStateException("No server hints"))
}
