/*
 * Holds five composables kept as vals: a small top app bar with a title, a row text, two plain
 * message texts and a clear icon.
 */
package com.calvera.app.main.ui.screens.search_card

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.calvera.app.R
import com.calvera.app.main.ui.components.SmallTopAppBar

object SearchCardScreenComposables {
    /**
     * Has no RowScope receiver, unlike lambda2, so it fits a plain composable slot.
     */
    val lambda1: @Composable () -> Unit = {
        SmallTopAppBar(title = stringResource(R.string.title_search_card))
    }

    val lambda2: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.data_like))
    }

    val lambda3: @Composable () -> Unit = {
        Text(stringResource(R.string.err_list_empty))
    }

    val lambda4: @Composable () -> Unit = {
        Text(stringResource(R.string.err_list_loading))
    }

    /**
     * The content description is a fixed literal rather than a string resource, so it does not
     * follow the app's string resources like the other texts.
     */
    val lambda5: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_clear),
            contentDescription = "Очистить текст"
        )
    }

}
