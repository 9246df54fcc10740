package com.calvera.app.main.ui.screens.fav.docs.offline.storage

/** Maps a list index to the callback's result for the item at that index. */
class ItemKeyMapper<T>(
    private val callback: (T) -> Any?,
    private val items: List<T>
) : (Int) -> Any? {
    /**
     * An index outside items fails in items[index]; items is read on every call.
     */
    fun itemAt(index: Int): Any? = callback.invoke(items[index])
    override fun invoke(index: Int) = itemAt(index)
}
