/*
 * Replaces the document view's margin symbols with the newly loaded list.
 */
package com.calvera.app.doc.viewer

import com.calvera.onlinex.model.DocViewMarginSymbol

fun DocumentViewFragment.onMarginSymbolsLoaded(symbols: List<DocViewMarginSymbol>) {
    docView.marginSymbols = symbols
}
