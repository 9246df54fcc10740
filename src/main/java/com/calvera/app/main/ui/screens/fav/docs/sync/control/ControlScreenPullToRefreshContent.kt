/*
 * Renders the control list body inside a pull-to-refresh area. When no ControlList has loaded yet,
 * it shows a padded Skeleton placeholder. Once a list exists, it draws the list with the current
 * checked items and view-model callbacks, then emits a top-centred refresh indicator driven by
 * pullState and refreshingState. Every input comes in through the constructor, and the states are
 * read inside invoke, so a change in any of them recomposes this content.
 */
package com.calvera.app.main.ui.screens.fav.docs.sync.control

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.calvera.app.main.ui.components.Skeleton
import com.calvera.app.main.ui.navigation.LocalNavigation
import com.calvera.app.main.ui.tools.runBoth
import app.search.ControlListItem
import app.search.ControlList

@OptIn(ExperimentalMaterial3Api::class)
internal class ControlScreenPullToRefreshContent(
    private val paddingValues: PaddingValues,
    private val viewModel: ControlScreenViewModel,
    private val listState: LazyListState,
    private val listEnabled: Boolean,
    private val controlStateHolder: State<ControlList?>,
    private val checkedItemsState: State<List<ControlListItem>>,
    private val pullState: PullToRefreshState,
    private val refreshingState: State<Boolean>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The value is read once into a local, so the null check and the later use both see the
        // same snapshot.
        val controlState = this.controlStateHolder.value
        // No state loaded yet: show a placeholder
        if (controlState == null) {
            Skeleton(
                modifier = Modifier
                    .padding(paddingValues)
                    .fillMaxSize(),
            )
        } else {
            val modifier = Modifier
                .padding(paddingValues)
                .fillMaxSize()
            val checkedItems = this.checkedItemsState.value

            // Each callback is remembered with viewModel as the key, so the same instance is kept
            // across recompositions and is rebuilt only when the view model changes.
            val onItemSelected = remember(viewModel) { ControlListItemSelectedRef(viewModel) }
            val state = LocalNavigation.current
            // Joins the view-model click handler with navByAction from LocalNavigation through
            // runBoth. This combined handler is not remembered, so it is rebuilt on every
            // recomposition.
            val onItemClick = onItemSelected.runBoth(state.navByAction)
            // The callbacks are passed in order as click, toggle selection, see item and stop
            // item.
            showControlList(
                modifier,
                controlState,
                listState,
                listEnabled,
                checkedItems,
                onItemClick,
                remember(viewModel) { ControlListItemToggledRef(viewModel) },
                remember(viewModel) { ControlListItemSeeRef(viewModel) },
                remember(viewModel) { ControlListItemStopRef(viewModel) },
            )
            // Emitted after the list and given the same padding, so the indicator sits at the top
            // centre of the list area.
            Box(modifier = Modifier.fillMaxSize().padding(paddingValues)) {
                PullToRefreshDefaults.Indicator(
                    state = pullState,
                    isRefreshing = this@ControlScreenPullToRefreshContent.refreshingState.value,
                    modifier = Modifier.align(Alignment.TopCenter),
                )
            }
        }
    }
}
