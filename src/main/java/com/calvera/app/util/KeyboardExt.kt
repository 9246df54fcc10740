package com.calvera.app.util

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

/** Hides the soft keyboard of the view that has the focus in the activity, if any. */
fun hideKeyboard(activity: Activity) {
    val view = activity.currentFocus ?: return
    val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
}
