/*
 * Placement step returned by ConstraintMeasurePolicy. It passes the placement scope, together with
 * the measurables and map captured at measure time, to measurer.h.
 */
package com.calvera.app.main.ui.screens.preferences

import androidx.compose.ui.layout.Y_2
import androidx.constraintlayout.compose.v_2

class PlaceChildrenBlock(
   private val measurer: v_2,
   private val measurables: List<*>,
   private val placeableMap: MutableMap<Any?, Any?>,
) : (Y_2.a_2) -> Unit {
   override fun invoke(placeableScope: Y_2.a_2) {
      measurer.h(placeableScope, measurables, placeableMap)
   }
}
