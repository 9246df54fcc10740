package com.calvera.onlinex.usecase

import app.search.HintList

/**
 * Hints for one kind of query: the user's own (history) hints and the server's.
 */
interface SearchUseCase {
    suspend fun getUserHints(queryText: String): Result<HintList>

    suspend fun getServerHints(queryText: String): Result<HintList>
}
