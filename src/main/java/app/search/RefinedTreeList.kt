/*
 * Models a tree whose nodes nest further nodes through their own items list.
 */
package app.search

public data class RefinedTreeList(val items: List<Node>) {
    /**
     * Each node carries docCount and docCountRefined, plus isSearchable and isExpanded flags.
     */
    public data class Node(
            val treeUid: String,
            val items: List<Node>,
            val name: String,
            val docCount: Int,
            val docCountRefined: Int,
            val isSearchable: Boolean,
            val isExpanded: Boolean
    )
}
