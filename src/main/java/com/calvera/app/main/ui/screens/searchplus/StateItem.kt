package com.calvera.app.main.ui.screens.searchplus

import androidx.compose.foundation.lazy.g_2
import androidx.compose.runtime.D0_2
import androidx.compose.runtime.m_2
import androidx.compose.runtime.w_2

/*
 * List item showing the "See also" block of a successful result; expansion is kept in the given state.
 */
internal class StateItem(
    private val state: SearchPlusState,
    private val onSelect: (Any?) -> Unit,
    private val stateFlag: D0_2
) : (g_2, m_2, Int) -> Unit {
    override fun invoke(scope: g_2, composer: m_2, changed: Int) {
        if ((changed and 0x11) == 16 && composer.s()) {
            composer.z()
            return
        }
        if (w_2.L()) {
            w_2.U(-564629558, changed, -1, "com.calvera.app.main.ui.screens.searchplus.SearchPlusList.<anonymous>.<anonymous>.<anonymous> (SearchPlusScreen.kt:227)")
        }
        // The cast is unchecked: state must be a Success, otherwise ClassCastException is
        // thrown while this item is composed.
        val seeAlso = (state as SearchPlusState.Success).screenData.results.options.seeAlso
        // The flag and its setter both refer to stateFlag, so SeeAlso reads and writes one state.
        val expandedState = stateFlag
        composer.T(799973634)
        val cached2 = composer.S(stateFlag)
        val cached = stateFlag
        var rememberedAction = composer.f()
        // The setter is rebuilt only when stateFlag changes, so SeeAlso otherwise receives the
        // same lambda instance on each pass.
        if (cached2 || rememberedAction == m_2.a.a()) {
            rememberedAction = { value: Boolean -> cached.setValue(value) }
            composer.K(rememberedAction)
        }
        composer.J()
        SeeAlso(seeAlso, onSelect, expandedState, rememberedAction as (Boolean) -> Unit, composer, 0)
        if (w_2.L()) {
            w_2.T()
        }
    }
}
