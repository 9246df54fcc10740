/*
 * Text search uses ApiHints for history hints only, wrapping each one as an Action.TextF7 marked
 * HISTORY_HINT; getServerHints always returns a failed Result, which callers must handle.
 */
package com.calvera.onlinex.usecase

import com.calvera.onlinex.api.ApiHints
import com.calvera.onlinex.model.Action

internal class HintsFactoryTextF7(private val apiHints: ApiHints) : SearchUseCase {

    override suspend fun getUserHints(queryText: String) = apiHints.getUserHints(queryText) {
        Action.TextF7(
            it,
            Action.TextF7.QueryType.HISTORY_HINT
        )
    }

    // Text search offers no server hints.
    override suspend fun getServerHints(queryText: String) =
        Result.failure<Nothing>(IllegalStateException("No server hints"))
}
