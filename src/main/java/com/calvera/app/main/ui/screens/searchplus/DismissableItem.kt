/*
 * Composes a list item holding a DismissButton whose click calls the captured callback with false.
 * The click lambda is stored in the composer slot between the T and J group calls, so the button
 * receives the same instance on later passes.
 */
package com.calvera.app.main.ui.screens.searchplus

import androidx.compose.foundation.lazy.g_2
import androidx.compose.runtime.m_2
import androidx.compose.runtime.w_2

/*
 * List item whose button reports false to the captured callback.
 */
internal class DismissableItem(
    private val callback: (Boolean) -> Unit
) : (g_2, m_2, Int) -> Unit {
    override fun invoke(scope: g_2, composer: m_2, changed: Int) {
        if ((changed and 0x11) == 16 && composer.s()) {
            composer.z()
            return
        }
        if (w_2.L()) {
            w_2.U(-1733761699, changed, -1, "com.calvera.app.main.ui.screens.searchplus.SearchPlusList.<anonymous>.<anonymous>.<anonymous> (SearchPlusScreen.kt:267)")
        }
        composer.T(800009415)
        val changed2 = composer.S(callback)
        val cached = callback
        var rememberedAction = composer.f()
        // The lambda is rebuilt only when composer.S reports a different callback or the slot
        // still holds the m_2.a.a() value, meaning nothing was stored yet.
        if (changed2 || rememberedAction == m_2.a.a()) {
            rememberedAction = { cached(false) }
            composer.K(rememberedAction)
        }
        composer.J()
        DismissButton(rememberedAction as () -> Unit, composer, 0)
        if (w_2.L()) {
            w_2.T()
        }
    }
}
