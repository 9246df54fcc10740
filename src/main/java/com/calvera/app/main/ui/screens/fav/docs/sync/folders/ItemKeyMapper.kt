/*
 * Maps an index to whatever key returns for the item there.
 */
package com.calvera.app.main.ui.screens.fav.docs.sync.folders

class ItemKeyMapper(
    private val key: (Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
