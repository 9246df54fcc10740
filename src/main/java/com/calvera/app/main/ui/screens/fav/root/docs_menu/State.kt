/*
 * UI state for the docs menu; the sync fields stay null unless the user is commercial.
 */
package com.calvera.app.main.ui.screens.fav.root.docs_menu

import com.calvera.onlinex.model.SyncFavoritesStatus
import java.time.OffsetDateTime

data class State(
    val isCommercial: Boolean,
    val syncStatus: SyncFavoritesStatus?,
    val lastSync: OffsetDateTime?,
)
