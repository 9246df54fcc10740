package com.calvera.app.main.ui.screens.fav.docs.sync

import androidx.compose.runtime.Composable
import kotlin.time.Duration

// Keeps the whole favourites in sync every [delay] while the screen is resumed, only for a
// commercial user (the sections it syncs are shown to commercial users alone); it draws nothing.
@Composable
fun SyncFavoritesDialog(
    delay: Duration,
    isCommercial: Boolean,
) {
    KeepSynchronized(duration = delay, section = Section.ALL, enabled = isCommercial)
}
