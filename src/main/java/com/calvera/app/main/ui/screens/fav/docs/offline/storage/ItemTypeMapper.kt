package com.calvera.app.main.ui.screens.fav.docs.offline.storage

/** Maps a list index to the callback's result for the item at that index. */
class ItemTypeMapper<T>(
    private val callback: (T) -> Any?,
    private val items: List<T>
) : (Int) -> Any? {
    /**
     * Same lookup as ItemKeyMapper. The index must be within items, or the get fails.
     */
    fun itemTypeAt(index: Int): Any? = callback.invoke(items[index])
    override fun invoke(index: Int) = itemTypeAt(index)
}
