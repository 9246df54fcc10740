package app.search

/**
 * Empty holds no result; NotEmpty carries the tree with its selected node.
 */
sealed class SearchState2 {
    data class NotEmpty(
        val treeList: TreeList,
        val selected: TreeList.Node,
        val cacheId: String,
        val searchMode: String
    ) : SearchState2()

    object Empty: SearchState2()

}
