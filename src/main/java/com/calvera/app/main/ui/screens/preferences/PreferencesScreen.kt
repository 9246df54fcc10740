/*
 * Renders the preferences screen as one scrolling list under three headers: general, settings and
 * information. Most rows open a sub-screen through the navigation from LocalNavigation, and a few
 * rows flip boolean flags held by the Hilt view model. Each flag comes from a view-model flow
 * collected as Compose state, so a switch shows its new position only after the model emits the
 * new value. One SnackbarHostState is shared by the layout's ToastHost and the OperationsToasts
 * and CheckFileSystem helpers, so the messages they post appear in this screen's host. A
 * network-available effect asks the model to check the push service.
 */
package com.calvera.app.main.ui.screens.preferences

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.atMostWrapContent
import androidx.hilt.navigation.compose.hiltViewModel
import com.calvera.app.main.R
import com.calvera.app.main.ui.components.CheckFileSystem
import com.calvera.app.main.ui.components.OperationsToasts
import com.calvera.app.main.ui.components.ToastHost
import com.calvera.app.main.ui.components.ToolbarState
import com.calvera.app.main.ui.layouts.MainLayout
import com.calvera.app.main.ui.navigation.LocalNavigation
import com.calvera.app.main.ui.tools.InternetAvailableEffect

@Composable
fun PreferencesScreen(
    model: PreferencesScreenViewModel = hiltViewModel()
) {
    val scope = rememberCoroutineScope()
    // remember keeps a single SnackbarHostState across recompositions; without it, every
    // recomposition would create a new host and drop any toast being shown, because ToastHost and
    // the helpers at the bottom would no longer share one instance.
    val snackbarState = remember { SnackbarHostState() }

    // The toolbar state is built from the localized screen title and handed to MainToolbar in the
    // layout's top bar slot.
    val toolbarState = ToolbarState(stringResource(R.string.menu_preferences))
    val navigation = LocalNavigation.current

    // collectAsState subscribes for as long as the screen stays in composition. Reading .value
    // inside the list makes only the rows that use a flag recompose when the model emits.
    val saveAutorunState = model.saveAutorun.collectAsState()
    val onlyWifiEnabledState = model.onlyWifiEnabled.collectAsState()
    val importSettingsState = model.importSettings.collectAsState()
    val exportSettingsState = model.exportSettings.collectAsState()
    val useFileSystemState = model.useFileSystem.collectAsState()
    val operationsState = model.operations.collectAsState()

    MainLayout(
        topBar = { MainToolbar(toolbarState) },
        snackbarHost = { ToastHost(hostState = snackbarState) }
    ) { paddingValues ->
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = Color(0xFFFFFFFF)
        ) {
            // Every row sits inside a single item block, so the LazyColumn composes the whole page
            // at once rather than row by row; the padding from MainLayout keeps the list clear of
            // the toolbar.
            LazyColumn(
                modifier = Modifier.padding(paddingValues)
            ) {
                item {
                    Text(
                        stringResource(R.string.preferences_general_header),
                        style = MaterialTheme.typography.titleLarge,
                        modifier = Modifier.padding(
                            start = 8.dp,
                            end = 8.dp,
                            top = 8.dp,
                            bottom = 4.dp
                        )
                    )
                    // Navigation rows pass composable label and description slots and an onClick
                    // that pushes a Routes destination. Going back is left to the navigation host.
                    SettingPreference(
                        label = { Text(stringResource(R.string.preferences_my_permanent_bookmarks)) },
                        description = {
                            Text(
                                stringResource(R.string.preferences_my_permanent_bookmarks_description)
                            )
                        },
                        onClick = {
                            navigation.navigate(Routes.PermanentBookmarks)
                        }
                    )
                    SettingPreference(
                        label = { Text(stringResource(R.string.preferences_autoruns)) },
                        description = {
                            Text(
                                stringResource(R.string.preferences_autoruns_description)
                            )
                        },
                        onClick = {
                            navigation.navigate(Routes.AutorunCards)
                        }
                    )

                    // The switch gets the current stored value and reports the requested position
                    // through onSwitch. saveAutorun receives that boolean directly, unlike the
                    // Wi-Fi row below, which only toggles.
                    SwitchPreference(
                        value = saveAutorunState.value,
                        label = stringResource(R.string.preferences_autoruns_save),
                        onSwitch = {
                            model.saveAutorun(it)
                        },
                        description = stringResource(R.string.preferences_autoruns_save_description)
                    )

                    // Title and description on the start side, the switch pinned to the top end
                    ConstraintLayout(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable(onClick = model::toggleOnlyWifi)
                    ) {
                        // createRefs creates all three references up front. That lets the
                        // description constrain its end to the switch before the switch itself is
                        // declared.
                        val (label, description, switch) = createRefs()
                        Text(
                            stringResource(R.string.preferences_only_wifi_label),
                            modifier = Modifier.constrainAs(label) {
                                top.linkTo(parent.top)
                                start.linkTo(parent.start)
                                // preferredWrapContent sizes the label to its text but lets it
                                // shrink when the constraints leave less room.
                                width = Dimension.preferredWrapContent
                            }
                        )
                        Text(
                            stringResource(R.string.preferences_only_wifi_description),
                            modifier = Modifier.constrainAs(description) {
                                // The description hangs below the label, and its end is bounded by
                                // the switch's start rather than the parent's end.
                                top.linkTo(label.bottom)
                                start.linkTo(parent.start)
                                end.linkTo(switch.start)
                                // fillToConstraints stretches the description across the gap
                                // between the parent start and the switch. Long text therefore
                                // wraps there instead of running under the switch.
                                width = Dimension.fillToConstraints
                            }
                        )
                        // Both the whole row's click and the switch call toggleOnlyWifi. The
                        // switch's proposed value is ignored, and the model flips its own stored
                        // flag. The switch shows checked only when the state equals true exactly.
                        Switch(
                            checked = onlyWifiEnabledState.value == true,
                            onCheckedChange = {
                                model.toggleOnlyWifi()
                            },
                            modifier = Modifier.constrainAs(switch) {
                                top.linkTo(parent.top)
                                end.linkTo(parent.end)
                                // atMostWrapContent caps the switch at its natural width, so the
                                // fill setting can never stretch it across the row.
                                width = Dimension.fillToConstraints.atMostWrapContent
                            }
                        )
                    }

                    SettingPreference(
                        label = { Text(stringResource(R.string.preferences_proxy)) },
                        description = { Text(stringResource(R.string.preferences_proxy_description)) },
                        onClick = {
                            navigation.navigate(Routes.Proxy)
                        }
                    )

                    // A divider closes the general group before the settings header.
                    PreferencesDivider()

                    // This header has 16 dp of top padding, against 8 dp for the first header, so
                    // it stands apart from the divider above it.
                    Text(
                        stringResource(R.string.preferences_settings_header),
                        style = MaterialTheme.typography.titleLarge,
                        modifier = Modifier.padding(
                            start = 8.dp,
                            end = 8.dp,
                            top = 16.dp,
                            bottom = 4.dp
                        )
                    )

                    SettingPreference(
                        label = { Text(stringResource(R.string.preferences_colors)) },
                        description = { Text(stringResource(R.string.preferences_colors_description)) },
                        onClick = {
                            navigation.navigate(Routes.Theme)
                        }
                    )

                    SettingPreference(
                        label = { Text(stringResource(R.string.preferences_favorites)) },
                        description = {
                            Text(
                                stringResource(R.string.preferences_favorites_description)
                            )
                        },
                        onClick = {
                            navigation.navigate(Routes.Tabs)
                        }
                    )

                    SettingPreference(
                        label = { Text(stringResource(R.string.preferences_quick_button_edit)) },
                        description = {
                            Text(stringResource(R.string.preferences_quick_button_edit_description))
                        },
                        onClick = {
                            navigation.navigate(Routes.QuickButtons)
                        }
                    )

                    // Same pattern as the autorun save switch: the model receives the requested
                    // boolean, and the switch redraws once useFileSystem emits it.
                    SwitchPreference(
                        value = useFileSystemState.value,
                        label = stringResource(R.string.preferences_use_file_system),
                        onSwitch = {
                            model.useFileSystem(it)
                        },
                        description = stringResource(R.string.preferences_use_file_system_description)
                    )

                    PreferencesDivider()

                    // Symmetric padding gives this header 4 dp above and below, unlike the two
                    // headers before it.
                    Text(
                        stringResource(R.string.preferences_information_header),
                        style = MaterialTheme.typography.titleLarge,
                        modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp)
                    )

                    SettingPreference(
                        label = { Text(stringResource(R.string.preferences_license_agreement)) },
                        description = {
                            Text(
                                stringResource(R.string.preferences_license_agreement_description)
                            )
                        },
                        onClick = {
                            navigation.navigate(Routes.LicenseAgreement)
                        }
                    )

                    SettingPreference(
                        label = { Text(stringResource(R.string.preferences_feedback)) },
                        description = {
                            Text(stringResource(R.string.preferences_feedback_description))
                        },
                        onClick = {
                            navigation.navigate(Routes.Feedback)
                        }
                    )
                }
            }
        }
    }

    // Both helpers are called after MainLayout, outside the list, and receive the same operations
    // value and snackbar host on every recomposition. Their messages go through the shared host
    // however far the list is scrolled.
    OperationsToasts(operationsState.value, snackbarState)
    CheckFileSystem(operationsState.value, snackbarState)

    // Runs each time the network becomes available
    InternetAvailableEffect {
        // checkPushService is the only work done in the effect's callback. How the check is made
        // is decided inside the view model.
        model.checkPushService()
    }
}
