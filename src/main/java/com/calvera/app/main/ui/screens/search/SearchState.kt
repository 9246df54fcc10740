/*
 * Search screen states: empty, an error holding its throwable, loaded results, or nothing found.
 */
package com.calvera.app.main.ui.screens.search

import app.search.TreeList

sealed class SearchState {
    object Empty : SearchState()
    data class Error(val throwable: Throwable) : SearchState()
    /**
     * Loaded carries the tree, one selected node, a cache id and a mode string, and emptyState
     * defaults to EditionUnset.
     */
    data class Loaded(
        val treeList: TreeList,
        val selected: TreeList.Node,
        val cacheId: String,
        val searchMode: String,
        val emptyState: SearchActionState = SearchActionState.EditionUnset
    ) : SearchState()

    data class NothingFound(
        val emptyState: SearchActionState = SearchActionState.EditionUnset
    ) : SearchState()
}
