/*
 * Runs a search through ApiSearch and gives every returned item the listcuts for its own base. A
 * failed Result is passed through unchanged.
 */
package com.calvera.onlinex.usecase

import app.search.Search
import app.search.SearchItem
import com.calvera.onlinex.api.ApiListcuts
import com.calvera.onlinex.api.ApiSearch

internal class UseCaseListcutsSearch {

    private suspend fun mapSearchResults(
        search: Result<Search>,
        listcuts: ApiListcuts
    ): Result<Search> {
        // Returning early here means the getOrThrow below only runs on success and cannot throw.
        if (search.isFailure) {
            return search
        }
        return search.getOrThrow().run {
            // The capacity matches items, and the loop keeps the original item order.
            val resultItems = ArrayList<SearchItem>(items.size)
            for (item in items) {
                resultItems.add(
                    when (item) {
                        is SearchItem.Doc -> {
                            // Doc and Quote are handled separately because each copy belongs to
                            // its own type, though both get listcuts the same way.
                            item.copy(
                                listcuts = listcuts.getListCuts(
                                    false,
                                    item.base
                                )
                            )
                        }
                        is SearchItem.Quote -> {
                            item.copy(
                                listcuts = listcuts.getListCuts(
                                    false,
                                    item.base
                                )
                            )
                        }
                    }
                )
            }
            // copy keeps every other field of the Search and replaces only the items.
            Result.success(copy(items = resultItems))
        }
    }

    /**
     * The query arguments reach ApiSearch.get unchanged, and the listcuts are applied after that
     * call returns.
     */
    suspend fun searchListcuts(
        search: ApiSearch,
        listcuts: ApiListcuts,
        base: String,
        query: String,
        range: IntRange,
        leftistQuery: String
    ): Result<Search> =
        mapSearchResults(
            search.get(base, query, range, leftistQuery),
            listcuts
        )
}
