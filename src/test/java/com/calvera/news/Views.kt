package com.calvera.news

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/** The TextViews in [view]'s tree, in layout order. */
fun textViews(view: View): List<TextView> = when (view) {
    is TextView -> listOf(view)
    is ViewGroup -> (0 until view.childCount).flatMap { textViews(view.getChildAt(it)) }
    else -> emptyList()
}
