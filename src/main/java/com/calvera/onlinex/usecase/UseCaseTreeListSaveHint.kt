/*
 * Fetches a tree list and, for a non-empty search-card result, records the query's name and text
 * as text hints before returning the fetch result unchanged.
 */
package com.calvera.onlinex.usecase

import app.search.Hint
import app.search.TreeListResult
import com.calvera.onlinex.api.ApiHints
import com.calvera.onlinex.api.ApiTreeList
import com.calvera.onlinex.model.TreeListQuery

internal class UseCaseTreeListSaveHint {

    suspend operator fun invoke(
        treeList: ApiTreeList,
        apiHints: ApiHints,
        query: TreeListQuery
    ): Result<TreeListResult> {
        val result = treeList.fetchTree(query)
        if (result.isSuccess) {
            val searchState = result.getOrNull()
            if (searchState is TreeListResult.NotEmpty && query is TreeListQuery.SearchCard) {
                saveHints(query, apiHints)
            }
        }
        return result
    }

    private fun saveHints(query: TreeListQuery.SearchCard, apiHints: ApiHints) {
        // Null and empty fields are skipped, so zero, one or two hints are sent.
        listOfNotNull(query.name, query.text).filter { it.isNotEmpty() }.forEach {
            apiHints.handleTextHint(Hint.TextHint(text = it))
        }
    }
}
