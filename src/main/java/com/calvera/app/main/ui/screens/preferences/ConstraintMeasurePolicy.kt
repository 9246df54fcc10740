/*
 * Measures a constraint layout row with one measurer.i call, using the incoming constraints, the
 * layout direction and the constraint set, and returns a result that carries a PlaceChildrenBlock
 * for the placement step. It reads the same contentTracker that NewsRowLayoutContent writes and
 * the same remeasureState that ToggleRemeasure flips.
 */
package com.calvera.app.main.ui.screens.preferences

import androidx.compose.runtime.D0_2
import androidx.compose.ui.layout.H_2
import androidx.compose.ui.layout.J_2
import androidx.compose.ui.layout.K_2
import androidx.compose.ui.layout.L_2
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.v_2
import m0.t_2

class ConstraintMeasurePolicy(
   private val contentTracker: D0_2,
   private val measurer: v_2,
   private val constraintSet: ConstraintSetForInlineDsl,
   private val measureFlags: Int,
   private val remeasureState: D0_2,
) : H_2 {
   override fun b(
      measureScope: L_2,
      measurables: List<*>,
      constraints: Long,
   ): J_2 {
      // Both states are read so that measuring reacts to their changes.
      contentTracker.value
      // A new map is made for each measure call, and the same instance goes to measurer.i and to
      // PlaceChildrenBlock, so placement only sees what this pass stored.
      val placeableMap = mutableMapOf<Any?, Any?>()
      val layoutSize = measurer.i(
         constraints,
         measureScope.layoutDirection,
         constraintSet,
         measurables,
         placeableMap,
         measureFlags,
      )

      remeasureState.value

      // The placement block holds the same measurer, measurables and map as the measure call
      // above, so it has to run after that call.
      return K_2.b(
         measureScope,
         t_2.g(layoutSize),
         t_2.f(layoutSize),
         null,
         PlaceChildrenBlock(measurer, measurables, placeableMap),
         4,
         null,
      )
   }
}
