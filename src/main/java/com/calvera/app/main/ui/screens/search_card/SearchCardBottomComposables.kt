/*
 * Holds two composable row contents, each showing one string resource as a Text styled with the
 * current MaterialTheme bodyMedium typography.
 */
package com.calvera.app.main.ui.screens.search_card

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.calvera.app.R

object SearchCardBottomComposables {
    /**
     * The style is read from MaterialTheme when the lambda runs, so it follows whatever theme
     * encloses the call site.
     */
    val lambda1: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.for_new_search_card),
            style = MaterialTheme.typography.bodyMedium
        )
    }

    val lambda2: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.for_find_search_card),
            style = MaterialTheme.typography.bodyMedium
        )
    }

}
