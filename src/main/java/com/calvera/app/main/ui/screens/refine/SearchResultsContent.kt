/*
 * Composable lambda that renders RefineResultsContent with a modifier derived from l_2.a and
 * paddingValues, the state read from refineState, and the list state and callbacks captured at
 * construction.
 */
package com.calvera.app.main.ui.screens.refine

import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.i0_2
import androidx.compose.foundation.layout.l0_2
import androidx.compose.runtime.j2_2
import androidx.compose.runtime.m_2
import androidx.compose.runtime.snapshots.F_2
import androidx.compose.runtime.w_2
import androidx.compose.ui.l_2

class SearchResultsContent(
    private val paddingValues: l0_2,
    private val listState: F_2,
    private val onSelect: (Any?, Any?) -> Unit,
    private val onBack: (Any?) -> Unit,
    private val refineState: j2_2
) : (m_2, Int) -> Unit {
    override fun invoke(composer: m_2, changed: Int) {
        searchResultsContent(composer, changed)
    }

    private fun searchResultsContent(composer: m_2, changed: Int) {
        // With changed = 2 or 6 and composer.s() true, only composer.z() runs and
        // RefineResultsContent is not called; changed = 3 always takes the else branch.
        if ((changed and 3) == 2 && composer.s()) {
            composer.z()
        } else {
            if (w_2.L()) {
                w_2.U(
                    -2031142745,
                    changed,
                    -1,
                    "com.calvera.app.main.ui.screens.refine.RefineScreen.<anonymous>.<anonymous> (RefineScreen.kt:134)"
                )
            }
            // onSelect is passed before onBack to match RefineResultsContent's parameter order,
            // and getRefineState is called again on every pass that reaches this line.
            RefineResultsContent(
                i0_2.l(SizeKt.f(l_2.a, 0.0f, 1, null), paddingValues),
                getRefineState(refineState),
                listState,
                onSelect,
                onBack,
                false,
                null,
                composer,
                196992,
                64
            )
            if (w_2.L()) {
                w_2.T()
            }
        }
    }
}
