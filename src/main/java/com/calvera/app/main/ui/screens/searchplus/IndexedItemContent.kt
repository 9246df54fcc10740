package com.calvera.app.main.ui.screens.searchplus

/*
 * Maps an index to the block's result for the item at that index.
 */
class IndexedItemContent(
    private val block: (Any?, Any?) -> Any?,
    private val items: List<*>
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        // The index must be a Number. It is truncated to Int and must lie within items, or get
        // throws.
        return itemAt((p1 as Number).toInt())
    }

    fun itemAt(index: Int): Any? {
        return block.invoke(index, items[index])
    }
}
