/*
 * Supplies the tree-mode body, which unless it skips calls SearchScreenKt.TreeList. It passes a
 * modifier built by i0_2.l from SizeKt.f and the captured paddingValues, the state currently held
 * by searchStateHolder, the scroll state and both node callbacks. It uses false and null for the
 * two remaining parameters.
 */
package com.calvera.app.main.ui.screens.search

import S2.SearchTree
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.i0_2
import androidx.compose.foundation.layout.l0_2
import androidx.compose.runtime.j2_2
import androidx.compose.runtime.m_2
import androidx.compose.runtime.snapshots.F_2
import androidx.compose.runtime.w_2

class TreeListBodyLambda(
	private val paddingValues: l0_2,
	private val scrollState: F_2,
	private val itemsCallback: (SearchTree.Node, Boolean) -> Unit,
	private val onNodeSelected: (SearchTree.Node) -> Unit,
	private val searchStateHolder: j2_2<SearchState>,
) : Function2<m_2, Int, Unit> {

	override fun invoke(composer: m_2, changed: Int): Unit {
		// This skips only when changed and 0x3 equals 2 and composer.s() is true. For example,
		// changed = 2 may skip, while changed = 0 or 3 always renders.
		if (changed and 0x3 == 0x2 && composer.s()) {
			composer.z()
			return
		}
		if (w_2.L()) {
			w_2.U(1989198737, changed, -1, "com.calvera.app.main.ui.screens.search.SearchScreen.<anonymous>.<anonymous> (SearchScreen.kt:131)")
		}
		SearchScreenKt.TreeList(
			i0_2.l(SizeKt.f(androidx.compose.ui.l_2.a, 0.0f, 0x1, null), paddingValues),
			SearchScreenKt.getSearchState(searchStateHolder),
			scrollState,
			itemsCallback,
			onNodeSelected,
			false,
			null,
			composer,
			0x30180,
			0x40,
		)
		if (w_2.L()) {
			w_2.T()
		}
	}
}
