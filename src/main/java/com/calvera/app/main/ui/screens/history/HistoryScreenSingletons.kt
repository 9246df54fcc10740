/*
 * Holds the history screen's composable lambdas as single shared instances. The list item lambda
 * shows an empty-list stub labelled with the empty catalog string resource.
 */
package com.calvera.app.main.ui.screens.history

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.calvera.app.R
import com.calvera.app.main.ui.components.EmptyListStub

object HistoryScreenSingletons {
    val topBarContent: @Composable RowScope.() -> Unit = {
    }

    val bodyContent: @Composable () -> Unit = {
    }

    val listItemContent: @Composable LazyItemScope.() -> Unit = {
        EmptyListStub(stringResource(R.string.empty_catalog))
    }
}
