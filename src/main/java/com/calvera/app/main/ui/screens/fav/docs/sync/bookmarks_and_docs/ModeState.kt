/*
 * Immutable holder for the screen's mode, replaced through withMode.
 */
package com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks_and_docs

data class ModeState(
    val mode: Mode
) {
    fun withMode(mode: Mode) = ModeState(mode)

    override fun toString() = "State(mode=$mode)"
}
