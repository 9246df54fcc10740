/*
 * Paging source for search results in which each SearchPage key loads its own page from the
 * repository.
 */
package com.calvera.onlinex.repository

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.search.SearchItem

class SearchPagingSource2(
    private val repository: Repository
) : SearchPagingSource() {

    override suspend fun load(params: PagingSource.LoadParams<SearchPage>): PagingSource.LoadResult<SearchPage, SearchItem> {
        // Without a key, as on the first load, loading starts from SearchPage.Empty.
        return (params.key ?: SearchPage.Empty).load( repository)
    }

    override fun getRefreshKey(state: PagingState<SearchPage, SearchItem>): SearchPage? {
        // The inherited page is used as the refresh key; the state is ignored.
        return page
    }
}
