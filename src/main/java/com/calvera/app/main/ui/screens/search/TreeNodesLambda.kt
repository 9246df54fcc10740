/*
 * Renders one row of the search tree from a node, its expanded flag and the stack of its parents.
 * It derives depth from the stack size, hasChildren from node.children, and selected by comparing
 * the node with the selected node of the captured Loaded state. These values and a stored toggle
 * callback go to TreeListsKt.TreeListItem, whose nested content is a TreeNodeItemLambda passed
 * through K.f_2.d.
 */
package com.calvera.app.main.ui.screens.search

import S2.SearchTree
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.lazy.f_2
import androidx.compose.foundation.lazy.g_2
import androidx.compose.runtime.m_2
import androidx.compose.runtime.w_2
import com.calvera.app.main.ui.components.TreeListsKt

class TreeNodesLambda(
	private val searchState: SearchState,
	private val onToggle: (SearchTree.Node, Boolean) -> Unit,
	private val searchable: Boolean,
	private val onSelect: (SearchTree.Node) -> Unit,
) : Function6<g_2, SearchTree.Node, Boolean, List<*>, m_2, Int, Unit> {

	@Suppress("UNCHECKED_CAST")
	override fun invoke(treeListNodes: g_2, node: SearchTree.Node, expanded: Boolean, parentStack: List<*>, composer: m_2, changed: Int): Unit {
		if (w_2.L()) {
			w_2.U(-1813025009, changed, -1, "com.calvera.app.main.ui.screens.search.TreeList.<anonymous>.<anonymous>.<anonymous>.<anonymous> (SearchScreen.kt:506)")
		}
		val modifier = f_2.a(treeListNodes, SizeKt.h(androidx.compose.ui.l_2.a, 0.0f, 0x1, null), null, null, null, 0x7, null)
		val title = node.title
		// An empty parentStack gives depth 0, and a stack of two entries gives depth 2.
		val depth = parentStack.size
		val hasChildren = !node.children.isEmpty()
		// This assumes the state is SearchState.Loaded; any other state throws ClassCastException
		// here.
		val selected = node == (searchState as SearchState.Loaded).selected
		composer.T(-758738602)
		// The expanded bits of changed also force a rebuild. If changed and 0x380 is 0, xor 0x180
		// gives 384, which is above 256, so composer.c(expanded) decides. If those bits are 0x100,
		// the xor gives 128, but changed and 0x180 equals 256, so the lambda is rebuilt without
		// consulting composer.c.
		val invalid = composer.S(onToggle) or composer.k(node) or
			((changed and 0x380 xor 0x180) > 256 && composer.c(expanded) || changed and 0x180 == 256)
		var toggleAction = composer.f()
		if (invalid || toggleAction === m_2.a.a()) {
			// expanded is captured as it was when the lambda was built and passed to onToggle. A
			// stale lambda would therefore report the old expanded value, which is why changes to
			// expanded must invalidate it.
			toggleAction = {
				onToggle(node, expanded)
			}
			composer.K(toggleAction)
		}
		composer.J()
		// The value changed shl 9 and 0x70000 keeps only the shifted bits inside 0x70000. For
		// example, changed = 0x180 becomes 0x30000.
		TreeListsKt.TreeListItem(
			modifier,
			title,
			0L,
			depth,
			hasChildren,
			expanded,
			selected,
			toggleAction as () -> Unit,
			null,
			0x0,
			K.f_2.d(
				2013487514,
				true,
				TreeNodeItemLambda(
					searchable,
					node,
					expanded,
					onSelect,
				),
				composer,
				0x36,
			),
			composer,
			changed shl 9 and 0x70000,
			0x6,
			0x304,
		)
		if (w_2.L()) {
			w_2.T()
		}
	}
}
