/*
 * Refines a search query, optionally fetching a syntax for it first, and saves the refined text as
 * a hint when the search finds something. invoke picks the syntax and passes it to the private
 * toRefine, which chooses the query text and tags non-empty results. invoke then writes a hint
 * built from that same text. Failures from fetching the syntax or from refining are returned
 * without saving a hint.
 */
package com.calvera.onlinex.usecase

import com.calvera.onlinex.api.ApiHints
import com.calvera.onlinex.api.ApiRefine
import com.calvera.onlinex.api.ApiSyntax
import com.calvera.onlinex.model.Action
import app.search.Hint
import app.search.SearchState
import app.search.Syntax

internal class UseCaseRefineSyntaxSaveHint {

    // Refines by the syntax's fixed query if there is one, otherwise by the given query,
    // and attaches the syntax to a non-empty result.
    private suspend fun toRefine(
        syntax: Syntax,
        toRefine: ApiRefine,
        query: String,
        refineCookie: String,
        dpName: String,
        qid: String?
    ): Result<SearchState> {

        val searchResult = when (val syntaxQuery = syntax.query) {
            is Syntax.Query.Fixed ->
                toRefine.get(refineCookie, syntaxQuery.after, dpName, qid)

            else ->
                toRefine.get(refineCookie, query, dpName, qid)
        }

        return searchResult.map { state ->
            when (state) {
                is SearchState.NotEmpty ->
                    state.copy(syntax = syntax)

                else -> state
            }
        }
    }

    suspend operator fun invoke(
        refine: ApiRefine,
        hints: ApiHints,
        syntax: ApiSyntax,
        refineCookie: String,
        query: String,
        dpName: String,
        qid: String?,
        useSyntax: Boolean
    ): Result<SearchState> {

        // With useSyntax false, an EmptyQuery syntax is used, so toRefine searches the raw query.
        // A failed syntax fetch returns its failure before any search runs.
        val searchSyntax = when (useSyntax) {
            true -> syntax.fetchSyntax(query) { Action.Refine(query, Action.Refine.QueryType.USER_INPUT, fixSyntax = false) }
            false -> Result.success(Syntax(Syntax.Query.EmptyQuery, emptyList()))
        }.getOrElse { return Result.failure(it) }

        val searchResult = toRefine(
            searchSyntax,
            refine,
            query,
            refineCookie,
            dpName,
            qid
        )

        // a successful non-empty search saves the refined text as a hint
        if (searchResult.isSuccess && searchResult.getOrThrow() is SearchState.NotEmpty) {

            // The hint text matches what toRefine searched: the Fixed query's after text, or the
            // user's query otherwise.
            val textHint: Hint.TextHint = when (val syntaxQuery = searchSyntax.query) {
                is Syntax.Query.Fixed ->
                    Hint.TextHint(syntaxQuery.after)

                Syntax.Query.EmptyQuery ->
                    Hint.TextHint(query)
            }

            hints.handleTextHint(textHint)
        }

        // The search result is returned unchanged, failures included.
        return searchResult
    }
}
