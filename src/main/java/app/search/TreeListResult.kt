/*
 * A tree list result is either empty or a tree with its selected node, cache id and search mode.
 */
package app.search

sealed class TreeListResult {
    data class NotEmpty(
        val treeList: TreeList,
        val selected: TreeList.Node,
        val cacheId: String,
        val searchMode: String
    ) : TreeListResult()

    object Empty: TreeListResult()

}
