package com.calvera.app.main.ui.screens.searchplus

/*
 * Returns null for the item at the given index; reading the item still checks the index.
 */
class NullItemKey(
    private val items: List<*>
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return itemAt((p1 as Number).toInt())
    }

    fun itemAt(index: Int): Any? {
        // The result is discarded and read only for the bounds check: an index outside items
        // throws instead of returning null.
        items[index]
        return null
    }
}
