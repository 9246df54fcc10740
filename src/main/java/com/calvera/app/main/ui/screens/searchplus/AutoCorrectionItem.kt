package com.calvera.app.main.ui.screens.searchplus

import androidx.compose.foundation.lazy.g_2
import androidx.compose.runtime.m_2
import androidx.compose.runtime.w_2
import com.calvera.app.main.ui.components.AutoCorrection

/*
 * List item showing the auto-correction of a successful result.
 */
internal class AutoCorrectionItem(
    private val state: SearchPlusState,
    private val onCancel: () -> Unit
) : (g_2, m_2, Int) -> Unit {
    override fun invoke(scope: g_2, composer: m_2, changed: Int) {
        if ((changed and 0x11) == 16 && composer.s()) {
            composer.z()
            return
        }
        if (w_2.L()) {
            w_2.U(968837028, changed, -1, "com.calvera.app.main.ui.screens.searchplus.SearchPlusList.<anonymous>.<anonymous>.<anonymous> (SearchPlusScreen.kt:215)")
        }
        // state must be a Success or the cast throws. Nothing is remembered, so the property
        // chain is read again on every pass that is not skipped.
        val correction = (state as SearchPlusState.Success).screenData.results.options.syntax.text
        // onCancel is passed straight through, with no remembered wrapper.
        AutoCorrection(correction, this.onCancel, composer, 0)
        if (w_2.L()) {
            w_2.T()
        }
    }
}
