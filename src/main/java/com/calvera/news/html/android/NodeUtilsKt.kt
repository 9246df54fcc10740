/*
 * Converts dp to pixels and picks BlockView nodes out of mixed lists.
 */
package com.calvera.news.html.android

import android.content.Context

fun dpToPx(dp: Int, context: Context): Int {
    val density = context.resources.displayMetrics.density
    // toInt truncates, so 3dp at density 1.5 gives 4.
    return (dp * density).toInt()
}

fun List<Any>.filterViews(): List<HtmlNode.BlockView> {
    return this.filterIsInstance<HtmlNode.BlockView>()
}
