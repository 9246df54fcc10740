/*
 * Each call flips the Boolean held in the requester state and calls constraintSet.j(true).
 * Starting from the false value that NewsItemContent seeds, the first call sets it to true.
 */
package com.calvera.app.main.ui.screens.preferences

import androidx.compose.runtime.D0_2
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl

class ToggleRemeasure(
   private val remeasureRequesterState: D0_2,
   private val constraintSet: ConstraintSetForInlineDsl,
) : () -> Unit {
   override fun invoke() {
      remeasureRequesterState.value = !(remeasureRequesterState.value as Boolean)
      constraintSet.j(true)
   }
}
