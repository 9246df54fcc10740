/*
 * Describes a tree search as one of four states: loading, nothing found, error, or loaded results
 * with a selected node. Each state exposes the query and a tree uid, so callers can read both
 * without checking which state they hold.
 */
package com.calvera.app.main.ui.screens.refine

import app.search.RefinedTreeList
import app.search.Syntax as SearchSyntax
import com.calvera.stat.flurry.TimedEvents

sealed class TreeSearchState {

    abstract val query: String
    abstract val treeUid: String

    data class Loading(
        override val query: String,
        override val treeUid: String,
        val fromTreeList: Boolean = false,
    ) : TreeSearchState()

    data class NothingFound(
        override val query: String,
        override val treeUid: String,
        val emptyState: RefineState = RefineState.Loading,
    ) : TreeSearchState()

    data class Error(
        override val query: String,
        override val treeUid: String,
        val throwable: Throwable,
    ) : TreeSearchState()

    /**
     * Unlike the other states, Loaded takes no treeUid argument, so a copy with a different
     * selected node also reports a different uid.
     */
    data class Loaded(
        override val query: String,
        val treeList: RefinedTreeList,
        val selected: RefinedTreeList.Node,
        val cacheId: String,
        val searchMode: String,
        val treeListSource: TimedEvents.TreeListSource,
        val total: Int,
        val syntax: SearchSyntax,
        val emptyState: RefineState = RefineState.Loading,
    ) : TreeSearchState() {
        // The tree uid of a loaded result is taken from the selected node.
        override val treeUid: String
            get() = selected.treeUid
    }
}
