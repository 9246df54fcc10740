/*
 * Supplies a composable body that, unless it skips, emits a W_2.c element only when count is
 * positive and then passes text to TextKt.b in ColorPalette.getPaleAzure(). The conditional call
 * sits between composer.T(487261141) and composer.J(), and that pair runs whether or not the
 * element is emitted.
 */
package com.calvera.app.main.ui.screens.search

import a0.d_2
import androidx.compose.foundation.W_2
import androidx.compose.material3.I_2
import androidx.compose.material3.TextKt
import androidx.compose.runtime.m_2
import androidx.compose.runtime.w_2
import l0.v_2
import app.ui.theme.ColorPalette

class BreadcrumbTextLambda(
	private val count: Int,
	private val text: String,
) : Function2<m_2, Int, Unit> {

	override fun invoke(composer: m_2, changed: Int): Unit {
		// Skipping needs the low two bits of changed to be exactly 2 and composer.s() to be true.
		// With changed = 2, 2 and 3 gives 2, so it may skip; with changed = 3 it never skips.
		if (changed and 0x3 == 0x2 && composer.s()) {
			composer.z()
			return
		}
		if (w_2.L()) {
			w_2.U(-2095106654, changed, -1, "com.calvera.app.main.ui.screens.search.Breadcrumbs.<anonymous>.<anonymous>.<anonymous> (SearchScreen.kt:597)")
		}
		composer.T(487261141)
		// A count of 0 or below emits nothing here, while a count of 1 places the element before
		// the text.
		if (count > 0) {
			W_2.c(d_2.c(2131165391, composer, 0x6), null, null, null, null, 0.0f, null, composer, 0x30, 0x7c, )
		}
		composer.J()
		TextKt.b(text, null, ColorPalette.getPaleAzure(), 0L, null, null, null, 0L, null, null, 0L, v_2.a.b(), false, 0x1, 0x0, null,
			I_2.a.c(composer, I_2.b).d(), composer, 0x180, 0xc30, 0xd7fa, )
		if (w_2.L()) {
			w_2.T()
		}
	}
}
