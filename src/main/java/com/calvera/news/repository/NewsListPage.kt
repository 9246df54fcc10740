/*
 * Models paging keys for the news list, where each key loads its own page through ApiHelper and
 * returns a Paging LoadResult. The first load uses Scope with no scopes. A page's prev and next
 * links become Url keys, and a missing link becomes Empty, which loads an empty page with null
 * keys and so ends paging in that direction.
 */
package com.calvera.news.repository

import androidx.paging.PagingSource.LoadResult
import com.calvera.news.retrofit.model.NewsList
import com.calvera.news.retrofit.model.NewsListItem

sealed class NewsListPage {

    object Empty : NewsListPage() {
        override suspend fun load(helper: ApiHelper): LoadResult<NewsListPage, NewsListItem> {
            return LoadResult.Page(
                emptyList(),
                prevKey = null,
                nextKey = null
            )
        }
    }

    data class Url(val url: String) : NewsListPage() {
        override suspend fun load(helper: ApiHelper): LoadResult<NewsListPage, NewsListItem> {
            // Helper failures become LoadResult.Error, so Paging can report the error instead of
            // throwing.
            return helper.getNewsListItems(url)
                .map { it.toPage() }
                .getOrElse { e -> LoadResult.Error(e) }
        }
    }

    data class Scope(val scopes: List<String>) : NewsListPage() {
        override suspend fun load(helper: ApiHelper): LoadResult<NewsListPage, NewsListItem> {
            return helper.getNewsListItems(scopes)
                .map { it.toPage() }
                .getOrElse { e -> LoadResult.Error(e) }
        }
    }

    abstract suspend fun load(helper: ApiHelper): LoadResult<NewsListPage, NewsListItem>

    companion object {
        // Without scopes, the first page of the whole news list.
        val FirstPage: NewsListPage = Scope(emptyList())

        fun create(str: Any?): NewsListPage {
            // Any value that is not a String, including null, yields Empty. For example,
            // links.next = null gives a next key of Empty.
            return if (str is String) Url(str) else Empty
        }

        private fun NewsList.toPage(): LoadResult<NewsListPage, NewsListItem> {
            return LoadResult.Page(
                data = data ?: emptyList(),
                prevKey = create(links?.prev),
                nextKey = create(links?.next)
            )
        }
    }
}
