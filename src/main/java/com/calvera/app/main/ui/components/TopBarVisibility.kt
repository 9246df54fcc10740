/*
 * Sealed set of two singleton top-bar display modes.
 */
package com.calvera.app.main.ui.components

sealed class TopBarVisibility {
    data object Top : TopBarVisibility()

    data object TopIfNotVisible : TopBarVisibility()
}
