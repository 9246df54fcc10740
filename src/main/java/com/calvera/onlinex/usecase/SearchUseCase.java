/*
 * Two suspending lookups of hints for a query text, one named for user hints and one for server
 * hints.
 */
package com.calvera.onlinex.usecase;

import kotlin.coroutines.Continuation;

public interface SearchUseCase {
    Object getUserHints(String queryText, Continuation continuation);

    Object getServerHints(String queryText, Continuation continuation);
}
