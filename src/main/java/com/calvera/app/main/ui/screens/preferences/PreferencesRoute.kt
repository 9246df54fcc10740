/*
 * Builds the preferences screen. PreferencesScreen collects five flows of the view model as
 * Compose State objects and hands them, with navigation, a coroutine scope, the toast and the
 * snackbar host, to PreferencesScreenContent, which lays out the rows. The row functions are
 * LazyItemScope extensions, so they can be called only inside a lazy list item. States are passed
 * as objects and read inside the rows, and the rows shown here treat a null value like false.
 */
package com.calvera.app.main.ui.screens.preferences

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.hilt.navigation.compose.hiltViewModel
import app.ui.theme.pureWhite
import com.calvera.app.R
import com.calvera.app.main.ui.components.CombinedSnackbarHost
import com.calvera.app.main.ui.components.YellowToastVisuals
import com.calvera.app.main.ui.layouts.Scaffold
import com.calvera.app.main.ui.navigation.LocalNavigation
import com.calvera.app.main.ui.navigation.Navigation
import com.calvera.app.main.ui.tools.InternetAvailableEffect
import kotlinx.coroutines.CoroutineScope

// The preferences screen over PreferencesScreenContent and its rows.

/**
 * The settings list with its toast host; the push subscription is checked again whenever the
 * network comes back.
 */
@Composable
fun PreferencesScreen(
    model: PreferencesScreenViewModel = hiltViewModel()
) {
    // The scope and snackbar host are remembered, so they outlive recompositions; the
    // clear-history row uses both to show its toast.
    val scope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }
    val navigation = LocalNavigation.current
    // The toast text is read from resources here, so it follows the current locale.
    val toast = YellowToastVisuals(stringResource(R.string.preferences_search_history_cleared))

    // All five states are passed positionally below, so the parameter order of
    // PreferencesScreenContent decides which row receives which state.
    val onlyWifiState = model.onlyWifi.collectAsState()
    val newsState = model.controlEnabled.collectAsState()
    val controlState = model.pushEnabled.collectAsState()
    val pushState = model.notificationsEnabled.collectAsState()
    val subscriptionState = model.subscriptionEnabled.collectAsState()

    Scaffold(
        topBar = PreferencesScreenComposables.topBarTitleLambda,
        snackbarHost = { CombinedSnackbarHost(hostState = snackbarHostState) }
    ) { padding ->
        Surface(modifier = Modifier.fillMaxSize(), color = pureWhite) {
            // PreferencesScreenContent returns a composable function, which is invoked at once.
            PreferencesScreenContent(
                padding,
                model,
                onlyWifiState,
                navigation,
                newsState,
                controlState,
                pushState,
                subscriptionState,
                scope,
                toast,
                snackbarHostState
            )()
        }
    }

    InternetAvailableEffect {
        model.checkPushService()
    }
}

/**
 * Returns the state's value unchanged, so null stays null.
 */
internal fun State<Boolean?>.readNullableBooleanState(): Boolean? = value

/**
 * The only-Wi-Fi row.
 */
@Composable
internal fun LazyItemScope.operationsItem(model: PreferencesScreenViewModel, operationsState: State<Boolean?>) {
    // itemContent is called with both the PreferencesItemContent instance and this LazyItemScope
    // in scope.
    with(PreferencesItemContent(model, operationsState)) { itemContent() }
}

/**
 * The news-notifications row: a click on the row or the switch opens the settings of the news
 * notification channel; the switch shows whether that channel is on. A divider follows unless
 * dividerState holds true.
 */
@Composable
internal fun LazyItemScope.newsItem(
    navigation: Navigation,
    isNewsNotificationsAvailable: State<Boolean?>,
    dividerState: State<Boolean?>,
) {
    // One channel id feeds both the row click and the switch handler, so both open the same
    // channel settings.
    val newsId = stringResource(2131886605)
    ConstraintLayout(
        modifier = Modifier.clickable { navigation.openChannelNotificationSettings(newsId) }
    ) {
        // The subtitle is placed between the title and the switch, and the switch is placed
        // relative to the title.
        val (titleRef, subtitleRef, switchRef) = createRefs()
        Text(
            text = stringResource(2131886629),
            modifier = Modifier
                .constrainAs(titleRef, TitleConstraintSet)
                .padding(start = 16.dp, top = 16.dp),
            color = androidx.compose.ui.graphics.Color.Black,
            style = MaterialTheme.typography.bodyLarge
        )
        Text(
            text = stringResource(2131886628),
            modifier = Modifier
                .constrainAs(subtitleRef, SubtitleConstraintSet(titleRef, switchRef))
                .padding(start = 16.dp, bottom = 16.dp),
            color = colorResource(2131034279),
            style = MaterialTheme.typography.bodyMedium
        )
        // The switch is checked only when the state holds true, so null shows it off. It does not
        // store a value of its own; its handler is remembered for each pair of navigation and
        // channel id.
        Switch(
            checked = isNewsNotificationsAvailable.value == true,
            onCheckedChange = remember(navigation, newsId) { HelpToggleAction(navigation, newsId) },
            modifier = Modifier
                .constrainAs(switchRef, SwitchConstraintSet(titleRef))
                .padding(start = 16.dp, end = 16.dp)
        )
    }
    // Null and false both draw the divider; only true hides it.
    if (dividerState.value != true) {
        HorizontalDivider()
    }
}

/**
 * The docs-changes notifications row; its channel counts as available only when its state holds
 * true.
 */
@Composable
internal fun LazyItemScope.resetItem(
    navigation: Navigation,
    model: PreferencesScreenViewModel,
    pushState: State<Boolean?>,
    subscriptionState: State<Boolean?>,
) {
    // For example, a pushState value of null or false gives false, and true gives true. The
    // derived state is remembered per pushState and follows its changes.
    val isDocsNotificationsAvailable = remember(pushState) { derivedStateOf { pushState.value == true } }
    PreferencesItemContent(navigation, model, isDocsNotificationsAvailable, subscriptionState)
}

/**
 * The row that clears the search history and says so in a toast.
 */
@Composable
internal fun LazyItemScope.clearHistoryItem(
    model: PreferencesScreenViewModel,
    scope: CoroutineScope,
    toast: YellowToastVisuals,
    snackbarHostState: SnackbarHostState,
) {
    // The scope and snackbar host are passed so the row can show the toast once the history is
    // cleared.
    ClearHistoryItemContent(model, scope, toast, snackbarHostState)
}
