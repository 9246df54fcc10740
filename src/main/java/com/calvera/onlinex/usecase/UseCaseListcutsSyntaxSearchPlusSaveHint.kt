/*
 * Runs one search and returns its result. When syntax is on, it first resolves the request's
 * syntax; otherwise it uses an empty query. It then searches, and each found item gets its
 * listcuts. When items are found, a text hint is saved. invoke resolves the syntax and hands it to
 * toSearchPlus. toSearchPlus picks the query text, may retry with the raw request, and then calls
 * mapListcuts. Finally invoke checks which syntax ended up in the result's options to choose the
 * hint text.
 */
package com.calvera.onlinex.usecase

import app.search.Hint
import app.search.SearchItem
import app.search.SearchPlus
import app.search.Syntax
import com.calvera.onlinex.api.ApiHints
import com.calvera.onlinex.api.ApiListcuts
import com.calvera.onlinex.api.ApiSearchPlus
import com.calvera.onlinex.api.ApiSyntax
import com.calvera.onlinex.model.Action

@Suppress("FunctionName")
internal class UseCaseListcutsSyntaxSearchPlusSaveHint {
    private fun buildSearchPlusAction(request: String, modeArb: Int?): Action = Action.SearchPlus(request, modeArb, isSyntaxOn = false)
    /**
     * A failed result passes through unchanged. On success, listcuts are fetched one item at a
     * time by the item's base, and options.syntax is replaced with the given syntax.
     */
    private suspend fun mapListcuts(searchResults: Result<SearchPlus>, syntax: Syntax, api: ApiListcuts): Result<SearchPlus> =
        searchResults.map { searchPlus ->
            searchPlus.copy(
                items = searchPlus.items.map { item ->
                    when (item) {
                        is SearchItem.Doc -> {
                            val listcuts = api.getListCuts(false, item.base)
                            item.copy(listcuts = listcuts)
                        }
                        is SearchItem.Quote -> {
                            val listcuts = api.getListCuts(false, item.base)
                            item.copy(listcuts = listcuts)
                        }
                    }
                },
                options = searchPlus.options.copy(
                    syntax = syntax
                )
            )
        }
    private suspend fun toSearchPlus(syntax: Syntax, searchPlus: ApiSearchPlus, listcuts: ApiListcuts, modeArb: Int?,  request: String): Result<SearchPlus> {
        val syntaxQuery = syntax.query
        val newResult = if (syntaxQuery is Syntax.Query.Fixed) {
            searchPlus.fetchSearchResults(syntaxQuery.after, modeArb)
        } else {
            searchPlus.fetchSearchResults(request, modeArb)
        }
        // The retry happens only when the fixed-query search succeeded with no items. A failed
        // fixed-query search is returned without a retry.
        return if (newResult.isSuccess && newResult.getOrThrow().items.isEmpty() && syntaxQuery is Syntax.Query.Fixed) {
            // Nothing found for the fixed query: search again with the original request
            val preserveResult = searchPlus.fetchSearchResults(request, modeArb)
            // If the retry finds items, the syntax reported by that search replaces the resolved
            // one. That difference is what invoke later detects by identity.
            val preserveSyntax = if (preserveResult.isSuccess && preserveResult.getOrThrow().items.isNotEmpty()) {
                preserveResult.getOrThrow().options.syntax
            } else {
                syntax
            }
            mapListcuts(preserveResult, preserveSyntax, listcuts)
        } else {
            mapListcuts(newResult, syntax, listcuts)
        }
    }
    /**
     * Fetches the syntax of [request] when [isSyntaxOn] and then runs [toSearchPlus].
     * When results are found, the request is saved as a text hint.
     *
     * A failed call returns a failed [Result] that holds the failure.
     */
    suspend operator fun invoke(
        searchPlus: ApiSearchPlus,
        syntax: ApiSyntax,
        listcuts: ApiListcuts,
        hints: ApiHints,
        isSyntaxOn: Boolean,
        request: String,
        modeArb: Int?
    ): Result<SearchPlus> {
        val resolvedSyntax = (if (isSyntaxOn) {
            syntax.fetchSyntax(request) { buildSearchPlusAction(request, modeArb) }
        } else {
            Result.success(Syntax(Syntax.Query.EmptyQuery, emptyList()))
        }).getOrElse { return Result.failure(it) }
        val searchResults = toSearchPlus(resolvedSyntax, searchPlus, listcuts, modeArb, request)
        // Failed or empty results are returned without saving any hint.
        if (searchResults.isSuccess && searchResults.getOrThrow().items.isNotEmpty()) {
            val query = resolvedSyntax.query
            val text = when (query) {
                is Syntax.Query.Fixed -> if (searchResults.getOrThrow().options.syntax === resolvedSyntax) query.after else request
                Syntax.Query.EmptyQuery -> request
            }
            hints.handleTextHint(Hint.TextHint(text = text))
        }
        return searchResults
    }
}
