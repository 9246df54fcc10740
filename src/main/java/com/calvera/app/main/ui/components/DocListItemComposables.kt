package com.calvera.app.main.ui.components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Kotlin form of the decompiled DocListItemComposables.java / DocListItemComposableLambda.java
// (kept excluded: a Java Function2 field is no @Composable lambda to Kotlin). Same member.
object DocListItemComposables {
    // DocListItem's default leading content: an empty 24dp square.
    val listItemComposable: @Composable () -> Unit = { Spacer(Modifier.size(24.dp)) }
}
