/*
 * Renders the bookmarks screen as a scaffold with a collapsing medium top bar over a white surface
 * that holds the bookmark list. The view model's editState and bookmarks flows are collected as
 * state and drive both the top bar and the list. The top bar shows an edit toggle only when
 * editing is not unavailable and the list is non-empty, and the list is selectable while in an
 * editing mode.
 */
package com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.hilt.navigation.compose.hiltViewModel
import com.calvera.app.R
import com.calvera.app.main.ui.components.MediumTopAppBar
import com.calvera.app.main.ui.layouts.Scaffold
import com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks.components.FavoriteBookmarksComponent
import app.ui.theme.DarkBlue
import app.ui.theme.pureWhite

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FavBookmarksScreen(
    isExpanded: Boolean,
    viewModel: FavBookmarksViewModel = hiltViewModel()
) {
    // With this behaviour the bar collapses as the content scrolls up, and it takes scroll events
    // only through the nestedScroll modifier on the scaffold.
    val scrollBehavior = TopAppBarDefaults.exitUntilCollapsedScrollBehavior()
    val editState by viewModel.editState.collectAsState()
    val data by viewModel.bookmarks.collectAsState()
    Scaffold(modifier = Modifier.nestedScroll(scrollBehavior.nestedScrollConnection), topBar = {
        BookmarksTopBar(scrollBehavior) {
            // data is nullable, and the `== true` check treats null like an empty list, so no
            // button appears before bookmarks arrive.
            if (editState.mode != Mode.UNAVAILABLE && (data?.isNotEmpty() == true)) {
                BookmarksEditModeButton(editState.mode, viewModel::actionSwitchEditMode)
            }
        }
    }, bottomBar = {}) {
        Surface(modifier = Modifier.fillMaxSize(), color = pureWhite) {
            // The scaffold's inner padding keeps the list clear of the top bar.
            Box(modifier = Modifier.padding(it)) {
                FavoriteBookmarksComponent(
                    expandedFlag = isExpanded,
                    list = data,
                    selectable = editState.mode.isEditing
                )
            }
        }
    }
    // refresh is called each time the screen's lifecycle reaches ON_PAUSE, for example when the
    // user leaves the screen.
    LifecycleEventEffect(Lifecycle.Event.ON_PAUSE) {
        viewModel.refresh()
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun BookmarksTopBar(
    scrollBehavior: TopAppBarScrollBehavior,
    actions: @Composable RowScope.() -> Unit = {}
) {
    MediumTopAppBar(scrollBehavior = scrollBehavior, title = stringResource(R.string.t_bookmarks), actions = actions)
}

@Composable
private fun BookmarksEditModeButton(mode: Mode, onClick: () -> Unit) {
    TextButton(onClick = onClick) {
        // READ mode shows the edit label, and any other mode shows the deselect label.
        Text(
            if (mode == Mode.READ)
                stringResource(R.string.t_edit)
            else
                stringResource(R.string.t_multiselect_deselect),
            style = MaterialTheme.typography.labelLarge,
            color = DarkBlue,
            textAlign = TextAlign.Center
        )
    }
}
