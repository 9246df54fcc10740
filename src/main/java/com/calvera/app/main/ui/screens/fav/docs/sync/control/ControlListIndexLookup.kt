/*
 * Maps a list index to a value: invoke(i) reads list[i] and hands it to onItem, and an index
 * outside the list throws IndexOutOfBoundsException.
 */
package com.calvera.app.main.ui.screens.fav.docs.sync.control

import app.search.ControlListItem

class ControlListIndexLookup(
    private val onItem: (ControlListItem) -> Any?,
    private val list: List<ControlListItem>,
) : (Int) -> Any? {
    override fun invoke(p0: Int): Any? {
        return this.getItem(list[p0])
    }

    fun getItem(item: ControlListItem): Any? {
        return this.onItem.invoke(item)
    }
}
