/*
 * Supplies pages of news list items by delegating each load to the page key itself, which fetches
 * through api.
 */
package com.calvera.news.repository

import androidx.paging.PagingState
import com.calvera.news.retrofit.model.NewsListItem

class NewsPagingSource2 constructor(private val api: ApiHelper) : NewsPagingSource() {

    // Without a key, loading starts from the first page
    override suspend fun load(params: LoadParams<NewsListPage>): LoadResult<NewsListPage, NewsListItem> =
        (params.key ?: NewsListPage.FirstPage).load(api)

    /**
     * Ignores state and returns the inherited page value.
     */
    override fun getRefreshKey(state: PagingState<NewsListPage, NewsListItem>) = page
}
