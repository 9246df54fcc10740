/*
 * Hint lookups for the plus search go through ApiHints, which calls the given lambda to wrap each
 * hint text in an Action.SearchPlus.
 */
package com.calvera.onlinex.usecase

import com.calvera.onlinex.api.ApiHints
import com.calvera.onlinex.model.Action

internal class HintsFactorySearchPlus(private val apiHints: ApiHints) : SearchUseCase {

    override suspend fun getUserHints(queryText: String) = apiHints.getUserHints(queryText) {
        // User hints are tagged HISTORY_HINT and server hints SERVER_HINT, so consumers can tell
        // the two sources apart.
        Action.SearchPlus(
            it,
            type = Action.SearchPlus.QueryType.HISTORY_HINT
        )
    }

    override suspend fun getServerHints(queryText: String) =
            apiHints.getServerHints(queryText, false) {
                Action.SearchPlus(
                    it,
                    type = Action.SearchPlus.QueryType.SERVER_HINT
                )
            }
}
