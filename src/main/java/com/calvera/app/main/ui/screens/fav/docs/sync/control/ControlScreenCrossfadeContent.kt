package com.calvera.app.main.ui.screens.fav.docs.sync.control

import androidx.compose.animation.Crossfade
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import app.search.ControlListItem

/**
 * Compose content for the control screen. Both branches receive the same view model, so only the
 * checked list decides which one is shown.
 */
internal class ControlScreenCrossfadeContent(
    private val checkedItemsState: State<List<ControlListItem>>,
    private val viewModel: ControlScreenViewModel,
) : (Composer, Int) -> Unit {
    /**
     * Reading the state here means a change in the checked list recomposes this and retargets the
     * fade.
     */
    override fun invoke(composer: Composer, changed: Int) {
        // Switches between the regular content and the selection mode content
        Crossfade(
            targetState = this.checkedItemsState.value.isEmpty(),
        ) { empty ->
            if (empty) {
                NavigationScreen(viewModel = viewModel)
            } else {
                NavigationScreenWithCheckedItems(viewModel = viewModel)
            }
        }
    }
}
