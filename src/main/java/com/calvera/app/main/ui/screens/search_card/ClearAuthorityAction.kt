/*
 * Exposes the view model's getInitialSearchCard as a no-argument function that returns a search
 * card.
 */
package com.calvera.app.main.ui.screens.search_card

import com.calvera.onlinex.model.TreeListQuery

class ClearAuthorityAction(private val viewModel: SearchCardScreenViewModel): () -> TreeListQuery.SearchCard {
    override fun invoke() = viewModel.getInitialSearchCard()
}
