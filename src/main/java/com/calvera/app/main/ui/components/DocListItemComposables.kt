package com.calvera.app.main.ui.components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object DocListItemComposables {
    // DocListItem's default leading content: an empty 24dp square.
    val listItemComposable: @Composable () -> Unit = { Spacer(Modifier.size(24.dp)) }
}
