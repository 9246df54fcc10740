package com.calvera.app.main.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// A padded column whose side gaps widen when enabled, as DocListItem's do when selected.
@Composable
fun ListItem(
    modifier: Modifier = Modifier,
    enabled: Boolean = false,
    content: @Composable () -> Unit,
) {
    Column(modifier = modifier.padding(horizontal = if (enabled) 24.dp else 16.dp, vertical = 12.dp)) {
        content()
    }
}
