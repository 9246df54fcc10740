/*
 * Models paging keys for search results. Each SearchPage loads its own page from a Repository, and
 * the returned page carries the neighbouring keys, so a paging source only calls load on whatever
 * key it is handed.
 */
package com.calvera.onlinex.repository

import androidx.paging.PagingSource.LoadResult
import app.search.SearchItem
import kotlin.math.min

    sealed class SearchPage {

        object Empty : SearchPage() {
            override suspend fun load(repository: Repository): LoadResult<SearchPage, SearchItem> =
                LoadResult.Page(emptyList(), prevKey = null, nextKey = null)
        }

        data class Failure(val throwable: Throwable) : SearchPage() {
            override suspend fun load(repository: Repository): LoadResult<SearchPage, SearchItem> =
                LoadResult.Error(throwable)

            override fun toString() = "Error(throwable=$throwable)"
        }

        data class TreeNode(
            val cacheId: String,
            val searchMode: String,
            val treeUid: String,
            val docCount: Int,
            val range: IntRange = IntRange(1, min(docCount, 50))
        ) : SearchPage() {
            /**
             * A missing neighbour range becomes Empty, whose load yields an empty page with no
             * keys, which ends paging in that direction.
             */
            private fun pageKey(range: IntRange?) = if (range != null) copy(range = range) else Empty

            override suspend fun load(repository: Repository): LoadResult<SearchPage, SearchItem> =
                repository.getSearch(cacheId, range, searchMode, treeUid).map { searchResult ->
                    LoadResult.Page(
                        searchResult.items,
                        prevKey = pageKey(searchResult.page.prevRange),
                        nextKey = pageKey(searchResult.page.nextRange)
                    )
                }.getOrElse { LoadResult.Error(it) }
        }

        abstract suspend fun load(repository: Repository): LoadResult<SearchPage, SearchItem>
    }
