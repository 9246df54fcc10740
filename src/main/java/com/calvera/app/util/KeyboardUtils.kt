package com.calvera.app.util

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Written for ClearableEditText, its only caller: shows the soft keyboard for the given view.
 */
object KeyboardUtils {
    @JvmStatic
    fun showKeyboard(context: Context, view: View) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }
}
