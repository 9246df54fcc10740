/*
 * Parses a colour string, returning the given default if parsing throws.
 */
package com.calvera.app.main.ui.tools

import android.graphics.Color

fun String.parseColorOrDefault(defaultColor: Int) = runCatching {
    Color.parseColor(this)
}.getOrDefault(defaultColor)
