package com.calvera.app.doc.viewer

import com.calvera.onlinex.model.Position

fun DocumentViewFragment.onMarginSymbolsLoaded(symbols: List<Position.NumberUnderLine>) {
    // Passes the loaded list to the view as is, even when empty.
    docView.setMarginSymbols(symbols)
}
