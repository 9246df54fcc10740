/*
 * Emits the select button for one tree node and serves as the nested content that TreeNodesLambda
 * builds for each row. From searchable, expanded, the node's children and isSelectable it decides
 * whether a button appears. When one does, it receives a stored callback that calls
 * onSelect(node), the shouldSkip flag and the label from SearchScreenKt.nodeLabel.
 */
package com.calvera.app.main.ui.screens.search

import S2.SearchTree
import androidx.compose.foundation.layout.y0_2
import androidx.compose.runtime.m_2
import androidx.compose.runtime.w_2
import com.calvera.app.main.ui.components.TreeListsKt

class TreeNodeItemLambda(
	private val searchable: Boolean,
	private val node: SearchTree.Node,
	private val expanded: Boolean,
	private val onSelect: (SearchTree.Node) -> Unit,
) : Function3<y0_2, m_2, Int, Unit> {

	@Suppress("UNCHECKED_CAST")
	override fun invoke(itemScope: y0_2, composer: m_2, changed: Int): Unit {
		// Skipping needs changed and 0x11 to equal 0x10. changed = 0x10 may skip, while 0x11 or
		// 0x01 never does.
		if (changed and 0x11 == 0x10 && composer.s()) {
			composer.z()
			return
		}
		if (w_2.L()) {
			w_2.U(2013487514, changed, -1, "com.calvera.app.main.ui.screens.search.TreeList.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (SearchScreen.kt:517)")
		}
		// shouldSkip is true only for a node that is not searchable, has children and is
		// selectable. It is passed to the button as a flag and does not hide it.
		val shouldSkip = !searchable && !node.children.isEmpty() && node.isSelectable
		// An expanded node with children gets its own item only when it is selectable
		if (!expanded || shouldSkip || node.children.isEmpty() || node.isSelectable) {
			val label = SearchScreenKt.nodeLabel(node, composer, 0x0)
			composer.T(1421476654)
			val invalid = composer.S(onSelect) or composer.k(node)
			var selectAction = composer.f()
			// The lambda is recreated when composer.S(onSelect) or composer.k(node) returns true,
			// or when nothing has been stored yet. The non-short-circuit or makes both checks run
			// every time.
			if (invalid || selectAction === m_2.a.a()) {
				selectAction = {
					onSelect(node)
				}
				composer.K(selectAction)
			}
			composer.J()
			TreeListsKt.TreeListItemButton(
				selectAction as () -> Unit,
				shouldSkip,
				label,
				composer,
				0x0,
			)
		}
		if (w_2.L()) {
			w_2.T()
		}
	}
}
