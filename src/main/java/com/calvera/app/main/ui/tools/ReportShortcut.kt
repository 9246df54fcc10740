package com.calvera.app.main.ui.tools

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.pm.ShortcutManagerCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Composable
fun ReportShortcut(id: String) {
    val context = LocalContext.current
    // Reports again only when id changes. Dispatchers.IO keeps the system call off the main
    // thread.
    LaunchedEffect(id) {
        // Launched in its own scope, so the report is not tied to the composition.
        CoroutineScope(Dispatchers.IO).launch { ShortcutManagerCompat.reportShortcutUsed(context, id) }
    }
}
