/*
 * Exposes the view model's submit as a no-argument function, passing its Result through unchanged.
 */
package com.calvera.app.main.ui.screens.search_card

class SearchCardSubmitAction(private val viewModel: SearchCardScreenViewModel): () -> Result<Any?> {
    override fun invoke(): Result<Any?> = viewModel.submit()
}
