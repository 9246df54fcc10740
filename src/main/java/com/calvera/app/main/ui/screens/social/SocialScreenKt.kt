/*
 * Builds a screen of social links. A Scaffold with the top bar from SocialBars.stubBar() wraps a
 * silver Surface that holds a ScrollableFillColumn. The scrolling part stacks an illustration, a
 * label from the view model, and two subtitled rows of social links. Each row's click handler is
 * viewModel::onSocialSelected combined through runBoth with the navigation's openSocialApp. The
 * fill part shows a synced-notes count collected from the view model's count flow.
 */
package com.calvera.app.main.ui.screens.social

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.calvera.app.R
import com.calvera.app.main.ui.components.CompanySocialRow
import com.calvera.app.main.ui.components.EduSocialRow
import com.calvera.app.main.ui.layouts.Scaffold
import com.calvera.app.main.ui.layouts.ScrollableFillColumn
import com.calvera.app.main.ui.navigation.LocalNavigation
import com.calvera.app.main.ui.tools.runBoth
import app.ui.theme.silver

/**
 * The default hiltViewModel() is scoped to the nearest ViewModelStoreOwner, so the same instance
 * survives recomposition and configuration changes. Pass one in to supply another instance.
 */
@Composable
fun SocialScreen(
    viewModel: SocialViewModel = hiltViewModel()
) {
    // The bar is built in the composable body, so this call runs again on every recomposition of
    // SocialScreen. Its result is handed to the Scaffold as topBar.
    val stubBar = SocialBars.stubBar()

    // Scaffold here is the app's own layout, not the Material3 one. Its content lambda receives
    // the paddings value that the ScrollableFillColumn below applies.
    Scaffold(
        topBar = stubBar
    ) { paddings ->
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = silver
        ) {
            // Padding is applied before fillMaxSize, so the column fills only the space left
            // inside the Scaffold paddings. The synced-notes hint goes in fillContent rather
            // than the scrolling Column. It collects count with collectAsState, so only that text
            // recomposes when the count changes, and the format string receives exactly one
            // argument.
            ScrollableFillColumn(
                modifier = Modifier
                    .padding(paddings)
                    .fillMaxSize(),
                mainContent = {
                    Column(
                        modifier = Modifier.padding(
                            start = 16.dp,
                            top = 16.dp,
                            end = 16.dp
                        ),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // No size modifier is set, so the drawable's intrinsic size decides the
                        // image size. The image's own top padding adds to the column's, so it
                        // starts 16 + 16 = 32dp below the column's top edge.
                        Image(
                            painter = painterResource(
                                id = R.drawable.social_top_illustration
                            ),
                            contentDescription = "Компания Пример — надёжная правовая поддержка",
                            modifier = Modifier.padding(
                                top = 16.dp
                            )
                        )
                        // The label is read straight from the view model during composition rather
                        // than collected like count.
                        Text(
                            text = viewModel.label,
                            modifier = Modifier.padding(top = 16.dp),
                            style = MaterialTheme.typography.bodyLarge
                        )
                        // widthIn caps the subtitle at 488dp so lines stay short on wide screens.
                        // For example, on a 600dp-wide window, 568dp is left after the 16dp side
                        // paddings, so the cap applies. On a 400dp window, the 368dp left is
                        // narrower than the cap, so the paddings decide the width.
                        Text(
                            text = stringResource(R.string.social_screen_professional_socials_subtitle),
                            modifier = Modifier
                                .padding(top = 16.dp)
                                .widthIn(max = 488.dp),
                            style = MaterialTheme.typography.bodyLarge
                        )
                        // LocalNavigation.current is a composable read, so it is taken here during
                        // composition rather than inside the selection callback.
                        CompanySocialRow(
                            modifier = Modifier.padding(
                                top = 16.dp
                            ),
                            onSocialClick = (viewModel::onSocialSelected).runBoth(
                                LocalNavigation.current.openSocialApp
                            )
                        )
                        // This block uses 24dp of top padding instead of the 16dp used between
                        // other items. The larger gap sets the educational block apart from the
                        // company row above it.
                        Text(
                            text = stringResource(R.string.social_screen_edu_socials_subtitle),
                            modifier = Modifier
                                .padding(top = 24.dp)
                                .widthIn(max = 488.dp),
                            style = MaterialTheme.typography.bodyLarge
                        )
                        // This row is given the same pair of handlers as the company row:
                        // onSocialSelected joined by runBoth with openSocialApp. A selection in
                        // either row therefore goes through the same view model and navigation
                        // calls.
                        EduSocialRow(
                            modifier = Modifier.padding(
                                top = 16.dp
                            ),
                            onSocialClick = (viewModel::onSocialSelected).runBoth(
                                LocalNavigation.current.openSocialApp
                            )
                        )
                    }
                },
                fillContent = {
                    val count by viewModel.count.collectAsState()

                    Text(
                        text = String.format(
                            stringResource(R.string.hint_synchronized_notes_count),
                            count
                        ),
                        modifier = Modifier.padding(
                            start = 16.dp,
                            end = 16.dp,
                            top = 24.dp,
                            bottom = 16.dp
                        ),
                        color = colorResource(R.color.app_colors_stone_500),
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            )
        }
    }
}
