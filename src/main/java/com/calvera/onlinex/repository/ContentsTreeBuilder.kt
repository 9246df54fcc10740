/*
 * Turns the DAO's flat, ordered contents list into a nested ContentsTree and collects the set of
 * all labels. Entries are walked in order while a stack of open ancestors, each paired with its
 * child list, is kept. Each entry first pops ancestors at its own level or deeper, then attaches
 * to the remaining top or to the roots, and is then pushed itself.
 */
package com.calvera.onlinex.repository

import app.search.ContentsNode
import app.search.ContentsTree
import com.calvera.app.daos.DocInfoDao

fun DocInfoDao.buildContentsTree(): ContentsTree {
    if (!hasContents()) {
        return ContentsTree()
    }

    val items = ArrayList<ContentsNode>()
    val openedItems: MutableList<Pair<ContentsNode, MutableList<ContentsNode>>> = ArrayList()

    for (dao in contents) {
        // Calculate parent items
        while (openedItems.isNotEmpty()
            && openedItems.last().first.level >= dao.levelNumber)
        {
            // For levels 1, 2, 2, the second level-2 entry pops the first one, so both become
            // children of the level-1 node.
            openedItems.removeAt(openedItems.lastIndex)
        }

        val menuNode = ContentsNode(
            text = dao.text,
            isRmark = dao.isRmark,
            level = dao.levelNumber,
            label = dao.labelNumber,
            paragraph = dao.nameNumber,
            items = ArrayList(),
            ancestorLabels = openedItems.map { it.first.label }.toSet(),
            enabledControl = dao.isCanBeMonitored
        )

        if (openedItems.isEmpty()) {
            items.add(menuNode)
        } else {
            openedItems.last().second.add(menuNode)
        }
        // The node's own items list is pushed, so deeper entries that follow are added straight
        // into it.
        openedItems.add(menuNode to menuNode.items as MutableList<ContentsNode>)
    }

    return ContentsTree(
        rootNodes = items,
        labels = items.flatMap { it.allLabels }.toSet()
    )
}
