/*
 * Keeps two composable row contents, each a single Text that shows one string resource inside a
 * RowScope slot.
 */
package com.calvera.app.main.ui.screens.search_card

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.calvera.app.R

object DialogCalendarComposables {

    /**
     * As an object val, one lambda instance is shared by every caller.
     */
    val lambda1: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.data_like))
    }

    val lambda2: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.data_after))
    }

}
