/*
 * Renders the preferences screen as one lazily built vertical list inside the given padding.
 * invoke creates a LazyColumn and hands its LazyListScope to populateList, which adds rows in a
 * fixed order: first the operations header and row, then the push section, then the history and
 * search sections. The push section is added only when the view model reports push as available.
 * Its reset row is added only when the control state holds true. The State objects and the view
 * model are captured when the instance is built, and their current values are read each time the
 * list content is built.
 */
package com.calvera.app.main.ui.screens.preferences

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import com.calvera.app.main.ui.components.YellowToastVisuals
import com.calvera.app.main.ui.navigation.Navigation
import kotlinx.coroutines.CoroutineScope

/**
 * Implementing the composable function type lets an instance be passed anywhere a composable
 * lambda is expected, with all its inputs fixed at construction.
 */
class PreferencesScreenContent(
    private val padding: PaddingValues,
    private val model: PreferencesScreenViewModel,
    private val operationsState: State<Boolean?>,
    private val navigation: Navigation,
    private val newsState: State<Boolean?>,
    private val controlState: State<Boolean?>,
    private val pushState: State<Boolean?>,
    private val subscriptionState: State<Boolean?>,
    private val scope: CoroutineScope,
    private val toast: YellowToastVisuals,
    private val snackbarHostState: SnackbarHostState,
) : @Composable () -> Unit
{
    @Composable
    override fun invoke()
    {
        // The padding is applied once to the whole list, not to each row.
        LazyColumn(
            Modifier.padding(padding)
        )
        {
            // The helper is not a LazyListScope extension, so the column's own scope is passed in
            // explicitly for it to add items to.
            populateList(
                model = model,
                operationsState = operationsState,
                navigation = navigation,
                newsState = newsState,
                controlState = controlState,
                pushState = pushState,
                subscriptionState = subscriptionState,
                scope = scope,
                toast = toast,
                snackbarHostState = snackbarHostState,
                lazyColumn = this
            )
        }
    }

    private companion object
    {
        private fun populateList(
            model: PreferencesScreenViewModel,
            operationsState: State<Boolean?>,
            navigation: Navigation,
            newsState: State<Boolean?>,
            controlState: State<Boolean?>,
            pushState: State<Boolean?>,
            subscriptionState: State<Boolean?>,
            scope: CoroutineScope,
            toast: YellowToastVisuals,
            snackbarHostState: SnackbarHostState,
            lazyColumn: LazyListScope
        )
        {
            with(lazyColumn)
            {
                item(content = PreferencesScreenComposables.firstHeaderLambda)
                item { operationsItem(model, operationsState) }

                // isPushAvailable is a getter that is checked again on every run of this block.
                // When it is false, the second header, the news row and the reset row are all left
                // out.
                if (model.isPushAvailable)
                {
                    item(content = PreferencesScreenComposables.secondHeaderLambda)
                    item { newsItem(navigation, newsState, controlState) }

                    // Comparing with true means both false and a null (unknown) control state hide
                    // the reset row.
                    if (controlState.readNullableBooleanState() == true) {
                        item { resetItem(navigation, model, pushState, subscriptionState) }
                    }
                }

                // The entries from here on are added whatever the push availability is, so they
                // always close the list.
                item(content = PreferencesScreenComposables.historyTitleLambda)
                item(content = PreferencesScreenComposables.clearHistoryLambda)

                item(content = PreferencesScreenComposables.searchTitleLambda)
                item { clearHistoryItem(model, scope, toast, snackbarHostState) }
            }
        }
    }
}
