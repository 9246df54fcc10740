/*
 * Converts a tree-list DAO into the search tree model and a non-empty search state. Nodes are
 * mapped recursively, then flattened so the selected node is found by tree id; the total sums
 * refined counts of root nodes only.
 */
package com.calvera.onlinex.api

import app.search.RefinedTreeList
import app.search.SearchState
import com.calvera.app.daos.TreeListDao

fun RefinedTreeList.Node.flattenNodes(): List<RefinedTreeList.Node> {
    val list = mutableListOf<RefinedTreeList.Node>()
    // The parent precedes its descendants: root A with children B(C) and D yields A, B, C, D.
    list.add(this)
    this.items.forEach { list.addAll(it.flattenNodes()) }
    return list
}

fun TreeListDao.buildTreeView(): SearchState.NotEmpty {
    val treeList = buildRootNodes()
    val selectedId = this.selectedBaseNode.baseNodeString
    val cacheId = this.cacheid
    val searchMode = this.mode
    val list = treeList.items.map { it.flattenNodes() }.flatten()
    // Throws NoSuchElementException when no node has the selected id.
    val selected = list.first { it.treeUid == selectedId }
    val totalCount = treeList.items.sumOf { it.docCountRefined }
    return SearchState.NotEmpty(
        treeList = treeList,
        selected = selected,
        cacheId = cacheId,
        searchMode = searchMode,
        total = totalCount
    )
}

fun TreeListDao.buildRootNodes() : RefinedTreeList {
    val items = (this.divs as List<TreeListDao.NodeDao>).map{
        it.toNode()
    }
    return RefinedTreeList(items)
}

fun TreeListDao.NodeDao.toNode(): RefinedTreeList.Node {
    val childNodes = (nodes as List<TreeListDao.NodeDao>).map { it.toNode() }
    // A node is searchable when it has no children or is united.
    return RefinedTreeList.Node(
        treeUid = this.baseNodeString,
        items = childNodes,
        name = this.displayText,
        docCount = this.total,
        docCountRefined = ndoc,
        isSearchable = !hasChildren() || isUnited(),
        isExpanded = this.expansion == TreeListDao.NodeDao.Expansion.EXPANDED
    )
}
