/*
 * Gesture callback for ClearableEditText that calls performClick on a single tap while the field
 * lacks focus.
 */
package com.calvera.app.widget

import android.view.GestureDetector
import android.view.MotionEvent

class ClearableTapListener internal constructor(
	private val editText: ClearableEditText
) : GestureDetector.SimpleOnGestureListener() {

	override fun onSingleTapUp(e: MotionEvent): Boolean {
		if (!editText.hasFocus()) {
			editText.performClick()
		}

		return super.onSingleTapUp(e)
	}
}
