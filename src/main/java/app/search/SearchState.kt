/*
 * Represents search state as either the Empty singleton or NotEmpty, which holds the tree list,
 * selected node, cache id, mode and total.
 */
package app.search

public sealed class SearchState {
    public object Empty : SearchState()
    /**
     * When syntax is omitted, it defaults to EmptyQuery with an empty list.
     */
    public data class NotEmpty(
            val treeList: RefinedTreeList,
            val selected: RefinedTreeList.Node,
            val cacheId: String,
            val searchMode: String,
            val syntax: Syntax = Syntax(Syntax.Query.EmptyQuery, listOf()),
            val total: Int
    ) : SearchState()
}
