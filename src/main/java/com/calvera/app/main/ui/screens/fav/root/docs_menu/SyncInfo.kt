/*
 * Pairs the latest favorites sync status with its date; either may be null.
 */
package com.calvera.app.main.ui.screens.fav.root.docs_menu

import com.calvera.onlinex.model.SyncFavoritesStatus
import java.time.OffsetDateTime

data class SyncInfo(
    val status: SyncFavoritesStatus?,
    val date: OffsetDateTime?,
)
