/*
 * Maps an index to mapper's result for the hint at that index in items. An out-of-range index
 * throws.
 */
package com.calvera.app.main.ui.screens.query

import app.search.Hint

private class ItemMapper(private val mapper: (Hint) -> Any?, private val items: List<Hint>) :
    (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return mapper(items[index])
    }
}
