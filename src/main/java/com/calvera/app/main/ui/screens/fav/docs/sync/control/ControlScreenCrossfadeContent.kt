/*
 * Picks the control screen body from the checked-item state, showing NavigationScreen when nothing
 * is checked and NavigationScreenWithCheckedItems otherwise, with the same view model and
 * isExpanded flag passed to both.
 */
package com.calvera.app.main.ui.screens.fav.docs.sync.control

import androidx.compose.animation.Crossfade
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.search.ControlListItem

internal class ControlScreenCrossfadeContent(
    private val checkedItemsState: State<List<ControlListItem>>,
    private val viewModel: ControlScreenViewModel,
    private val isExpanded: Boolean,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Switches between the regular content and the selection mode content
        Crossfade(
            targetState = this.checkedItemsState.value.isEmpty(),
        ) { empty ->
            if (empty) {
                NavigationScreen(viewModel = viewModel, isExpanded = isExpanded)
            } else {
                NavigationScreenWithCheckedItems(viewModel = viewModel, isExpanded = isExpanded)
            }
        }
    }
}
