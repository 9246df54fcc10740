package com.calvera.news.html.android

import android.text.Layout

/**
 * Bottom of the given line without the extra line spacing the layout adds below every line but
 * the last.
 */
fun getTrueLineBottom(layout: Layout, line: Int): Int {
    val bottom = layout.getLineBottom(line)
    if (line == layout.lineCount - 1) return bottom
    val lineHeight = layout.getLineBottom(line) - layout.getLineTop(line)
    val extra = layout.spacingAdd + lineHeight * (1 - 1 / layout.spacingMultiplier)
    return bottom - extra.toInt()
}
