package com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks_and_docs

/**
 * Maps a list index to the key of the item at that index.
 */
class IndexedKeyMapper(
    private val key: (Any?) -> Any,
    private val items: List<*>
) : (Int) -> Any {

    /**
     * Throws IndexOutOfBoundsException when index is outside items; key decides the result.
     */
    fun keyAt(index: Int): Any {
        return key(items[index])
    }

    override fun invoke(index: Int): Any {
        return keyAt(index)
    }
}
