/*
 * Composes the search-plus screen: it reads the current SearchPlusState from searchState, wraps
 * the view model's click and advice factories with LocalNavigation's navByAction, and hands them,
 * with padding, showArb and listState, to SearchPlusContent. Nothing is remembered, so every
 * recomposition of invoke builds fresh wrappers from the navigation current at that moment.
 */
package com.calvera.app.main.ui.screens.searchplus

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.State
import com.calvera.app.main.ui.navigation.LocalNavigation
import com.calvera.app.main.ui.tools.runBoth
import com.calvera.app.main.ui.tools.passResultTo

internal class SearchPlusScreenContent(
    private val viewModel: SearchPlusScreenViewModel,
    private val padding: PaddingValues,
    private val showArb: Boolean,
    private val listState: MutableState<Boolean>,
    private val searchState: State<SearchPlusState>
) {
    @Composable
    operator fun invoke() {
        // Reading searchState through the delegate inside a composable makes a change of state
        // recompose invoke.
        val state by searchState
        // The handlers that take an argument go through runBoth. Each one reads the current
        // navigation state when the content is composed.
        val onSearchItemClickAction = viewModel::onSearchItemClick.runBoth(
            LocalNavigation.current.navByAction
        )
        val onSeeAlsoItemClickAction = viewModel::onSeeAlsoItemClick.runBoth(
            LocalNavigation.current.navByAction
        )
        // The no-argument factories, cancel and text advice, go through passResultTo instead, with
        // the same navByAction.
        val cancelAutocorrectionAction = viewModel::createCancelAutocorrectionAction.passResultTo(
            LocalNavigation.current.navByAction
        )
        val adviseSearchInArbAction = viewModel::createAdviseSearchInArbAction.runBoth(
            LocalNavigation.current.navByAction
        )
        val adviseSearchInTextAction = viewModel::createAdviseSearchInTextAction.passResultTo(
            LocalNavigation.current.navByAction
        )
        // retry is passed unwrapped, so it reaches SearchPlusContent without any navByAction.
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
