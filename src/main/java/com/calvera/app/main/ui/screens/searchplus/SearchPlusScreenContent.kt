package com.calvera.app.main.ui.screens.searchplus

import androidx.compose.foundation.layout.l0_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.D0_2
import androidx.compose.runtime.getValue
import androidx.compose.runtime.j2_2
import com.calvera.app.main.ui.navigation.NavigationRouter
import com.calvera.app.main.ui.tools.chainNullable
import com.calvera.app.main.ui.tools.passResultTo

/**
 * Binds the view model's handlers to the navigation lookup and passes them, with the given layout
 * and state objects, to SearchPlusContent.
 */
internal class SearchPlusScreenContent(
    private val viewModel: SearchPlusScreenViewModel,
    private val padding: l0_2,
    private val showArb: Boolean,
    private val listState: D0_2,
    private val searchState: j2_2
) {
    @Composable
    operator fun invoke() {
        // The delegated read takes the current value on each composition.
        val state by searchState
        // The handlers that take an argument go through chainNullable. Each one reads the current
        // navigation state when the content is composed.
        val onSearchItemClickAction = chainNullable(
            viewModel::onSearchItemClick,
            NavigationRouter.getNavigationState().current.getNavByAction()
        )
        val onSeeAlsoItemClickAction = chainNullable(
            viewModel::onSeeAlsoItemClick,
            NavigationRouter.getNavigationState().current.getNavByAction()
        )
        // The handlers that take no argument use passResultTo instead, but the same navigation
        // lookup.
        val cancelAutocorrectionAction = passResultTo(
            viewModel::cancelAutocorrection,
            NavigationRouter.getNavigationState().current.getNavByAction()
        )
        val adviseSearchInArbAction = chainNullable(
            viewModel::onAdviseSearchInArbClick,
            NavigationRouter.getNavigationState().current.getNavByAction()
        )
        val adviseSearchInTextAction = passResultTo(
            viewModel::onAdviseSearchInTextClick,
            NavigationRouter.getNavigationState().current.getNavByAction()
        )
        // Retry returns no Action, so it skips the navigation lookup.
        val retryAction = viewModel::retry

        SearchPlusContent(
            padding = padding,
            showArb = showArb,
            state = state,
            onSearchItemClickAction = onSearchItemClickAction,
            cancelAutocorrectionAction = cancelAutocorrectionAction,
            onSeeAlsoItemClickAction = onSeeAlsoItemClickAction,
            adviseSearchInArbAction = adviseSearchInArbAction,
            adviseSearchInTextAction = adviseSearchInTextAction,
            retryAction = retryAction,
            listState = listState
        )
    }
}
