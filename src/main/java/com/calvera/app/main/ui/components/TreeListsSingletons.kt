/*
 * Exposes the toggle icon and elevated button content through one object, and each val refers to
 * the same lambda instance as the top-level value.
 */
package com.calvera.app.main.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

object TreeListsSingletons {
    val toggleIcon: @Composable (Boolean) -> Unit = ToggleIconContent

    val elevatedButtonContent: @Composable RowScope.() -> Unit = ElevatedButtonContent
}
