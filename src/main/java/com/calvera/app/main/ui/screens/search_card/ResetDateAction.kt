package com.calvera.app.main.ui.screens.search_card

import com.calvera.onlinex.model.TreeListQuery

/**
 * Delegates to resetDate, returning the new card.
 */
class ResetDateAction(private val viewModel: SearchCardScreenViewModel): () -> TreeListQuery.SearchCard {
    override fun invoke() = viewModel.resetDate()
}
