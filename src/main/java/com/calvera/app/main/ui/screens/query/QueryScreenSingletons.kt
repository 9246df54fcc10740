/*
 * Groups the query screen's top bar, button content and body text composables under one object, so
 * callers share single lambda instances.
 */
package com.calvera.app.main.ui.screens.query

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

// Shared composable lambdas of the query screen
object QueryScreenSingletons {
    val topBarLambda: @Composable () -> Unit = TopBarLambda

    val textButtonLambda: @Composable RowScope.() -> Unit = TextButtonLambda

    val contentLambda: @Composable () -> Unit = TextLambda
}
