/*
 * Renders one row of a refined tree list for each call: the outer lambda turns a node, its
 * expansion flag and its ancestor list into a TreeListItem. The nested TreeItemContent supplies
 * that item's content lambda and draws a TreeListItemButton only when the node qualifies. Row
 * depth comes from the ancestor count, while selection and text color come from the node and the
 * Loaded state. The toggle and click lambdas are kept with composer.f() and K() and rebuilt only
 * when their inputs change. Expansion changes go to onSelect and button clicks go to onItemClick.
 */
package com.calvera.app.main.ui.screens.refine

import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.y0_2
import androidx.compose.foundation.lazy.f_2
import androidx.compose.foundation.lazy.g_2
import androidx.compose.runtime.m_2
import androidx.compose.runtime.w_2
import androidx.compose.ui.graphics.r0_2
import androidx.compose.ui.l_2

import app.search.RefinedTreeList

import app.ui.theme.ColorPalette

import com.calvera.app.main.ui.components.TreeListItem
import com.calvera.app.main.ui.components.TreeListItemButton

class TreeNodesContent(
    private val refineState: TreeSearchState,
    private val onSelect: (RefinedTreeList.Node, Boolean) -> Unit,
    private val expanded: Boolean,
    private val onItemClick: (RefinedTreeList.Node) -> Unit
) : (g_2, RefinedTreeList.Node, Boolean, List<*>, m_2, Int) -> Unit {
    override fun invoke(
        itemScope: g_2,
        node: RefinedTreeList.Node,
        isExpanded: Boolean,
        parentStack: List<*>,
        composer: m_2,
        changed: Int
    ) {
        treeNodes(itemScope, node, isExpanded, parentStack, composer, changed)
    }

    private fun treeNodes(
        itemScope: g_2,
        node: RefinedTreeList.Node,
        isExpanded: Boolean,
        parentStack: List<*>,
        composer: m_2,
        changed: Int
    ) {
        if (w_2.L()) {
            w_2.U(
                -448134746,
                changed,
                -1,
                "com.calvera.app.main.ui.screens.refine.RefinedTreeList.<anonymous>.<anonymous>.<anonymous>.<anonymous> (RefineScreen.kt:528)"
            )
        }
        val modifier = f_2.a(itemScope, SizeKt.h(l_2.a, 0.0f, 1, null), null, null, null, 7, null)
        val label = node.nodeLabel
        // Depth is the number of ancestors, so a node two levels below the root has a parentStack
        // of size 2 and is passed as depthLevel 2.
        val depthLevel = parentStack.size
        val hasChildren = node.items.isNotEmpty()
        // Throws ClassCastException unless refineState is Loaded, so rows must only be
        // rendered in that state. A row is selected when its node equals the selected node.
        val isSelected = node == (refineState as TreeSearchState.Loaded).selected
        // Nodes without refined documents are drawn in gray
        val textColor = if (node.docCountRefined > 0) ColorPalette.black else r0_2.d(4286282619L)
        composer.T(-1000890288)
        // The toggle is rebuilt when onSelect or node is reported changed, or when the bits of
        // changed under mask 0x380 mark isExpanded as changed or leave it undecided while
        // composer.c(isExpanded) returns true; for example, changed with 0x100 set and 0x80 clear
        // rebuilds it.
        val invalid = composer.S(onSelect) or composer.k(node) or ((changed and 0x380 xor 0x180) > 256 && composer.c(isExpanded) || (changed and 0x180) == 256)
        var cached = composer.f()
        if (invalid || cached == m_2.a.a()) {
            // The lambda passes the isExpanded value captured now, not its negation, so onSelect
            // receives the row's expansion state as it was when this lambda was built.
            val toggle: () -> Unit = { setNodeExpanded(onSelect, node, isExpanded) }
            composer.K(toggle)
            cached = toggle
        }
        val onToggle = cached as () -> Unit
        composer.J()
        // The class field expanded reaches TreeItemContent as expandedFlag, and this row's
        // isExpanded reaches it as selectedFlag.
        TreeListItem(
            modifier,
            label,
            textColor,
            depthLevel,
            hasChildren,
            isExpanded,
            isSelected,
            onToggle,
            null,
            0,
            K.f_2.d(428158139, true, TreeItemContent(expanded, node, isExpanded, onItemClick), composer, 54),
            composer,
            (changed shl 9) and 0x70000,
            6,
            768
        )
        if (w_2.L()) {
            w_2.T()
        }
    }

    /**
     * It only forwards its arguments; setExpanded is the value captured by the toggle lambda.
     */
    private fun setNodeExpanded(
        onSelect: (RefinedTreeList.Node, Boolean) -> Unit,
        node: RefinedTreeList.Node,
        setExpanded: Boolean
    ) {
        onSelect(node, setExpanded)
    }

    /**
     * Inner row content whose flags are fixed by the TreeNodesContent call that created it, so a
     * new instance is made for every row on every pass.
     */
    class TreeItemContent(
        private val expandedFlag: Boolean,
        private val node: RefinedTreeList.Node,
        private val selectedFlag: Boolean,
        private val onItemClick: (RefinedTreeList.Node) -> Unit
    ) : (y0_2, m_2, Int) -> Unit {
        override fun invoke(
            rowScope: y0_2,
            composer: m_2,
            changed: Int
        ) {
            itemContent(rowScope, composer, changed)
        }

        private fun itemContent(rowScope: y0_2, composer: m_2, changed: Int) {
            // This check uses mask 17 rather than 3, so changed = 16 with composer.s() true runs
            // only composer.z(), while changed = 17 renders normally.
            if ((changed and 17) == 16 && composer.s()) {
                composer.z()
            } else {
                if (w_2.L()) {
                    w_2.U(
                        428158139,
                        changed,
                        -1,
                        "com.calvera.app.main.ui.screens.refine.RefinedTreeList.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (RefineScreen.kt:542)"
                    )
                }
                // searchable requires expandedFlag to be false, at least one child, and
                // isSearchable to be true.
                val searchable = !expandedFlag && node.items.isNotEmpty() && node.isSearchable
                // Because searchable implies isSearchable, the condition reduces to !selectedFlag,
                // no children, or isSearchable. For example, selectedFlag true with three children
                // and isSearchable false draws no button, while the same node with selectedFlag
                // false draws one with searchable false.
                if (!selectedFlag || searchable || node.items.isEmpty() || node.isSearchable) {
                    val nodeKey = getNodeKey(node, composer, 0)
                    composer.T(-2105962680)
                    // The click lambda is rebuilt only when onItemClick or node is reported
                    // changed, or when nothing has been stored yet.
                    val invalid = composer.S(onItemClick) or composer.k(node)
                    var cached = composer.f()
                    if (invalid || cached == m_2.a.a()) {
                        val click = {
                            invokeItemClick(onItemClick, node)
                        }
                        composer.K(click)
                        cached = click
                    }
                    val onClick = cached as () -> Unit
                    composer.J()
                    // nodeKey is computed inside this branch, so getNodeKey runs only for rows
                    // that draw a button.
                    TreeListItemButton(onClick, searchable, nodeKey, composer, 0)
                }
                if (w_2.L()) {
                    w_2.T()
                }
            }
        }

        private fun invokeItemClick(
            onItemClick: (RefinedTreeList.Node) -> Unit,
            node: RefinedTreeList.Node
        ) {
            onItemClick.invoke(node)
        }
    }
}
