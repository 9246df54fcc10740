/*
 * Renders the About screen in Jetpack Compose. A scaffold with a medium top app bar holds a white
 * surface, and inside it a scrollable column gets two content slots. The first has the
 * privacy-policy button and the last-updated text; the second has the logo, title, description,
 * version, two action buttons, an optional web link and a social row. Title, description and link
 * text are read straight from the injected AboutViewModel, while the last-updated value is
 * collected from its state flow. Every click callback joins a view model handler with an action
 * from LocalNavigation, and isTablet only changes how the two action buttons are arranged.
 */
package com.calvera.app.main.ui.screens.about

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.calvera.app.R
import com.calvera.app.main.ui.components.CompanySocialRow
import com.calvera.app.main.ui.components.MediumTopAppBar
import com.calvera.app.main.ui.layouts.Scaffold
import com.calvera.app.main.ui.layouts.ScrollableFillColumn
import com.calvera.app.main.ui.navigation.LocalNavigation
import com.calvera.app.main.ui.tools.passResultTo
import com.calvera.app.main.ui.tools.runBoth

/**
 * isTablet defaults to false, which gives the side-by-side button row. The view model defaults to
 * a Hilt instance from the nearest ViewModelStoreOwner, so callers or previews can pass their own.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
@Suppress("FunctionName")
fun AboutScreen(
    isTablet: Boolean = false,
    viewModel: AboutViewModel = hiltViewModel()
) {
    // The paddingValues from this Scaffold go to the scroll column rather than to the Surface, so
    // the white background fills the whole content area while the content itself is inset.
    Scaffold(
        topBar = {
            MediumTopAppBar(title = stringResource(id = R.string.about_title))
        }
    ) { paddingValues ->
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = Color.White
        ) {
            // Padding comes before fillMaxSize, so the column fills only the space left after the
            // scaffold insets.
            ScrollableFillColumn(
                modifier = Modifier
                    .padding(paddingValues)
                    .fillMaxSize(),
                fillContent = {

                    Column(
                        modifier = Modifier
                            .padding(
                                top = 24.dp,
                                bottom = 16.dp
                            )
                    ) {

                        // LocalNavigation.current can be read here because this code runs during
                        // composition, not inside the click. The callback is built once per
                        // composition from onPrivacySelected and navByAction through passResultTo.
                        OutlinedButton(
                            modifier = Modifier.padding(
                                start = 4.dp
                            ),
                            onClick = (viewModel::onPrivacySelected).passResultTo(LocalNavigation.current.navByAction)
                        ) {
                            Text(text = stringResource(id = R.string.privacy_policy_title))
                        }

                        // collectAsState subscribes to the view model's state flow while this part
                        // stays in composition, so the text below recomposes whenever the value
                        // changes.
                        viewModel.state.collectAsState().also {

                            // The collected value is put into disclaimer_last_updated_format with
                            // String.format, so the resource needs a placeholder that accepts it.
                            // A second placeholder would throw at format time.
                            Text(
                                modifier = Modifier.padding(horizontal = 16.dp),
                                text = stringResource(id = R.string.disclaimer_last_updated_format).format(it.value),
                                color = colorResource(id = R.color.text_gray),
                                style = MaterialTheme.typography.bodyMedium
                            )
                        }
                    }
                },
                mainContent = {

                    Column(
                        modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp)
                    ) {

                        // This description is a literal rather than a string resource, so
                        // accessibility services read the same text in every app locale.
                        Image(
                            painter = painterResource(id = R.drawable.cp_logo),
                            contentDescription = "ПравоДок — надёжная правовая поддержка",
                            modifier = Modifier.padding(top = 16.dp)
                        )

                        Text(
                            modifier = Modifier.padding(top = 16.dp),
                            text = viewModel.title,
                            style = MaterialTheme.typography.titleLarge
                        )

                        // widthIn caps the description at 488dp but still lets it shrink when the
                        // column is narrower.
                        Text(
                            modifier = Modifier
                                    .widthIn(max = 488.dp)
                                    .padding(top = 16.dp),
                            text = viewModel.description,
                            style = MaterialTheme.typography.bodyMedium
                        )

                        // The version is a literal here and is passed through version_format,
                        // which must hold a matching placeholder.
                        val appVersion = "12.0.2088"

                        Text(
                            modifier = Modifier.padding(top = 16.dp),
                            text = stringResource(id = R.string.version_format).format(appVersion),
                            color = colorResource(id = R.color.text_gray),
                            style = MaterialTheme.typography.bodyMedium
                        )

                        // Buttons stacked at full width, or side by side with a fixed width
                        when(isTablet) {
                            // spacedBy(12.dp) adds 12dp only between the two buttons; the gap
                            // above the first one comes from the 24dp top padding.
                            true -> Column(
                                modifier = Modifier.padding(top = 24.dp),
                                verticalArrangement = Arrangement.spacedBy(12.dp)
                            ) {
                                // Both branches build the same callbacks from
                                // onFeedbackEmailSelected and onWebSiteSelected with navByAction,
                                // so a change to either handler has to be made in both branches.
                                FeedbackEmailButton(
                                    modifier = Modifier.fillMaxWidth(),
                                    onClick = (viewModel::onFeedbackEmailSelected).passResultTo(LocalNavigation.current.navByAction)
                                )
                                WebSiteButton(
                                    modifier = Modifier.fillMaxWidth(),
                                    onClick = (viewModel::onWebSiteSelected).passResultTo(LocalNavigation.current.navByAction)
                                )
                            }
                            // Each button is fixed at 200dp, so this row takes 200 + 12 + 200 =
                            // 412dp of width.
                            false -> Row(
                                modifier = Modifier.padding(top = 24.dp),
                                horizontalArrangement = Arrangement.spacedBy(12.dp)
                            ) {
                                FeedbackEmailButton(
                                    modifier = Modifier.width(200.dp),
                                    onClick = (viewModel::onFeedbackEmailSelected).passResultTo(LocalNavigation.current.navByAction)
                                )
                                WebSiteButton(
                                    modifier = Modifier.width(200.dp),
                                    onClick = (viewModel::onWebSiteSelected).passResultTo(LocalNavigation.current.navByAction)
                                )
                            }
                        }

                        // The link appears only when webSiteUrl is non-empty. For an empty string,
                        // takeUnless returns null and the also block is skipped.
                        viewModel.webSiteUrl.takeUnless { it.isEmpty() }?.also {

                            // A click runs LocalNavigation's openCustomizationApp, and the
                            // displayed URL is not passed to it.
                            Text(
                                modifier = Modifier
                                    .padding(top = 24.dp)
                                    .clickable(onClick = LocalNavigation.current.openCustomizationApp),
                                text = it,
                                color = Color.Blue,
                                style = MaterialTheme.typography.bodyMedium
                            )
                        }

                        // Although its name says format, this resource is read without arguments,
                        // so its text is shown exactly as stored.
                        Text(
                            modifier = Modifier
                                .padding(top = 32.dp)
                                .widthIn(max = 488.dp),
                            text = stringResource(id = R.string.dialog_center_title_about_format),
                            style = MaterialTheme.typography.titleLarge
                        )

                        // Unlike the buttons above, which go through passResultTo with
                        // navByAction, this callback joins onSocialSelected with openSocialApp
                        // through runBoth.
                        CompanySocialRow(
                            modifier = Modifier.padding(top = 16.dp),
                            onSocialClick = (viewModel::onSocialSelected).runBoth(LocalNavigation.current.openSocialApp)
                        )
                    }
                })
        }

    }

}

/**
 * Filled button for the feedback e-mail action. The caller supplies both the click action and the
 * width, which is full width on tablets and 200dp otherwise.
 */
@Composable
@Suppress("FunctionName")
private fun FeedbackEmailButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    Button(
        onClick = onClick,
        modifier = modifier
    ) {
        Text(text = stringResource(id = R.string.help_feedback_title))
    }
}

/**
 * Tonal counterpart to FeedbackEmailButton, giving the web-site action less visual weight in
 * Material 3. Its sizing and click action come from the caller in the same way.
 */
@Composable
@Suppress("FunctionName")
private fun WebSiteButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    FilledTonalButton(
        onClick = onClick,
        modifier = modifier
    ) {
        Text(text = stringResource(id = R.string.our_website_title))
    }
}
