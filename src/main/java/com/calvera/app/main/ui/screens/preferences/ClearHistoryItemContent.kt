/*
 * Renders a full-width tappable row with a fixed text label. A tap calls the view model's
 * reconnect and then shows the supplied snackbar visuals through the given host state, using the
 * caller's coroutine scope.
 */
package com.calvera.app.main.ui.screens.preferences

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.calvera.app.main.ui.components.YellowToastVisuals
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
internal fun LazyItemScope.ClearHistoryItemContent(
    model: PreferencesScreenViewModel,
    scope: CoroutineScope,
    snackbarText: YellowToastVisuals,
    snackbarHostState: SnackbarHostState
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable {
                model.reconnect()
                // showSnackbar suspends until the snackbar is dismissed, so it runs in a launched
                // coroutine rather than inside the click handler, which cannot suspend.
                scope.launch {
                    snackbarHostState.showSnackbar(snackbarText)
                }
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The row's only child; its 16dp padding sets the touch area's height.
        Text(
            text = "Очистить историю поиска",
            modifier = Modifier.padding(16.dp),
            color = Color.Black,
            style = MaterialTheme.typography.bodyLarge
        )
    }
}
