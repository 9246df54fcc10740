/*
 * Exposes the view model's clearTextField as a no-argument function that returns the resulting
 * search card.
 */
package com.calvera.app.main.ui.screens.search_card

import com.calvera.onlinex.model.TreeListQuery

class ClearTextAction(private val viewModel: SearchCardScreenViewModel): () -> TreeListQuery.SearchCard {
    override fun invoke() = viewModel.clearTextField()
}
