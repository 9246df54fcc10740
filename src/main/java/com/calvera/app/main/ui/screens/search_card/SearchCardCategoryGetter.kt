/*
 * Reads the category field of the search card fixed at construction.
 */
package com.calvera.app.main.ui.screens.search_card

import com.calvera.onlinex.model.TreeListQuery

class SearchCardCategoryGetter(private val receiver: TreeListQuery.SearchCard) {
    fun get() = receiver.category
}
