/*
 * Either viewing, or editing a set of ids; a single id becomes a one-item set.
 */
package com.calvera.app.main.ui.screens.fav.docs.offline.storage

sealed class ScreenMode {
    data object View: ScreenMode()
    data class Edit(val ids: Set<String>): ScreenMode() {
        constructor(id: String) : this(setOf(id))
    }
}
