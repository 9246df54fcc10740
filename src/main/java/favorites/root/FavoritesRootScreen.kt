/*
 * Builds the favorites tab screen: a scaffold with a collapsing medium top bar, a bottom tab bar
 * with Fav selected, and the favorite documents menu on a light gray surface. One
 * exit-until-collapsed scroll behavior is shared by the scaffold's nested scroll connection, the
 * top bar and the bottom bar's Fav callback, so scrolling the content collapses the bar and
 * reselecting the tab undoes it.
 */
package favorites.root

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Surface
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.stringResource
import app.ui.theme.LightGray
import com.calvera.app.R
import com.calvera.app.main.ui.components.BottomTabBar
import com.calvera.app.main.ui.components.MediumTopAppBar
import com.calvera.app.main.ui.components.Tab
import com.calvera.app.main.ui.layouts.Scaffold
import com.calvera.app.main.ui.screens.fav.root.docs_menu.FavoriteDocsMenuComponent
import com.calvera.app.main.ui.screens.fav.root.docs_menu.FavoriteDocsMenuComponentViewModel
import androidx.hilt.navigation.compose.hiltViewModel
import com.calvera.app.main.ui.tools.ReportShortcut

/**
 * The menu view model defaults to one supplied by Hilt, so callers only pass one when they need a
 * specific instance.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FavoritesRootScreen(
    menuModel: FavoriteDocsMenuComponentViewModel = hiltViewModel(),
) {
    // The behavior is remembered across recompositions, so the collapsed offset persists while the
    // screen stays in composition.
    val scrollBehavior = TopAppBarDefaults.exitUntilCollapsedScrollBehavior()
    // Tapping the Fav tab while here sets heightOffset to 0, which fully re-expands the top bar.
    Scaffold(
        // Attach the scrollBehavior to your scaffold's content to enable top app bar collapsing
        modifier = Modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = {
            Column {
                // No action icons are passed, so the bar shows only its title.
                FavTopBar(scrollBehavior = scrollBehavior)
            }
        },
        bottomBar = {
            BottomTabBar(
                selected = Tab.Fav,
                navToFav = { scrollBehavior.state.heightOffset = 0f }
            )
        },
        content = { paddings ->
            Surface(
                modifier = Modifier
                    .padding(paddings)
                    .fillMaxSize(),
                color = LightGray
            ) {
                // The screen keeps no menu state of its own; everything is delegated to the view
                // model.
                FavoriteDocsMenuComponent(menuModel)
            }
        }
    )
    // ReportShortcut is called after the Scaffold with the "favorites" tag.
    ReportShortcut("favorites")
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun FavTopBar(
    scrollBehavior: TopAppBarScrollBehavior,
    actionIcons: @Composable RowScope.() -> Unit = {}
) {
    // The empty navigationIcon lambda leaves the bar without a navigation icon.
    MediumTopAppBar(
        scrollBehavior = scrollBehavior,
        title = stringResource(R.string.tab_title_fav),
        actions = actionIcons,
        navigationIcon = {}
    )
}
