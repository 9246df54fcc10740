/*
 * Semantics block that forwards its scope and measurer to z_2.a. NewsItemContent rebuilds it
 * whenever the measurer changes.
 */
package com.calvera.app.main.ui.screens.preferences

import androidx.compose.ui.semantics.x_2
import androidx.constraintlayout.compose.v_2
import androidx.constraintlayout.compose.z_2

class SemanticsApplier(
   private val measurer: v_2,
) : (x_2) -> Unit {
   override fun invoke(semanticsScope: x_2) {
      z_2.a(semanticsScope, measurer)
   }
}
