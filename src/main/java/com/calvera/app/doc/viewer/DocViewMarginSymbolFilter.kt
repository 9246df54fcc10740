/*
 * Returns a new list of margin symbols without Star items when visible is true, and without
 * StarComment items when it is false or null.
 */
package com.calvera.app.doc.viewer

import com.calvera.onlinex.model.DocViewMarginSymbol

internal class DocViewMarginSymbolFilter {
    fun filter(
        margin: List<DocViewMarginSymbol>,
        visible: Boolean?
    ): List<DocViewMarginSymbol> = ArrayList<DocViewMarginSymbol>().apply {
        for (item in margin) {
            if (when (visible) {
                    true -> item !is DocViewMarginSymbol.Star
                    else -> item !is DocViewMarginSymbol.StarComment
                }
            ) {
                add(item)
            }
        }
    }
}
