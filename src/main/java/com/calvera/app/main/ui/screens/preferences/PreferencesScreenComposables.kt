/*
 * Holds composable lambdas as vals on a singleton object, so a preferences screen can pass them to
 * a top app bar and to lazy list items without rebuilding them. The section headers share one
 * padding, color resource and titleSmall style. Some take their text from string resources and
 * uppercase it while composing; others use fixed literals. The clear-history row reads its click
 * handler from dialogState.current, so it needs that value provided wherever it is composed.
 */
package com.calvera.app.main.ui.screens.preferences

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.calvera.app.main.ui.components.SimpleTopAppBar
import com.calvera.app.main.ui.dialogs.dialogState

// Shared composable content of the preferences screen: the top bar and the list items.
internal object PreferencesScreenComposables {

    /**
     * The title comes from a string resource, and the lambda is created once when the object is
     * first used, then reused on every access.
     */
    val topBarTitleLambda: @Composable () -> Unit = {
        SimpleTopAppBar(stringResource(2131886689))
    }

    /**
     * The text is uppercased while composing, so the resource can stay in normal case; 25 dp above
     * and 10 dp below set the header apart from the rows that follow.
     */
    val firstHeaderLambda: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(2131886624).uppercase(),
            modifier = Modifier.padding(start = 16.dp, top = 25.dp, bottom = 10.dp),
            color = colorResource(2131034279),
            style = MaterialTheme.typography.titleSmall
        )
    }

    /**
     * Has the same layout as the first header and differs only in its string resource.
     */
    val secondHeaderLambda: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(2131886632).uppercase(),
            modifier = Modifier.padding(start = 16.dp, top = 25.dp, bottom = 10.dp),
            color = colorResource(2131034279),
            style = MaterialTheme.typography.titleSmall
        )
    }

    /**
     * Unlike the headers above, the text is a literal already in uppercase, so it is neither
     * uppercased nor looked up as a resource.
     */
    val historyTitleLambda: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = "ИСТОРИЯ ПРОСМОТРЕННЫХ ДОКУМЕНТОВ",
            modifier = Modifier.padding(start = 16.dp, top = 25.dp, bottom = 10.dp),
            color = colorResource(2131034279),
            style = MaterialTheme.typography.titleSmall
        )
    }

    // Clickable row for clearing the history of viewed documents, followed by a divider.
    val clearHistoryLambda: @Composable LazyItemScope.() -> Unit = {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = dialogState.current.showDialogClearHistory)
        ) {
            // Color.Black is fixed and ignores the theme and the header color resource.
            Text(
                text = "Очистить историю просмотренных документов",
                modifier = Modifier.padding(16.dp),
                color = Color.Black,
                style = MaterialTheme.typography.bodyLarge
            )
            // The divider sits inside the clickable Column, so tapping it also opens the dialog.
            HorizontalDivider()
        }
    }

    /**
     * Follows the same literal-header pattern as the history title.
     */
    val searchTitleLambda: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = "ИСТОРИЯ ПОИСКА",
            modifier = Modifier.padding(start = 16.dp, top = 25.dp, bottom = 10.dp),
            color = colorResource(2131034279),
            style = MaterialTheme.typography.titleSmall
        )
    }
}
