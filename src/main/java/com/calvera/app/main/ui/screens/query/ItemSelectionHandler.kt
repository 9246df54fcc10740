/*
 * No-argument callback that passes its fixed hint to onSelect.
 */
package com.calvera.app.main.ui.screens.query

import app.search.Hint

private class ItemSelectionHandler(private val onSelect: (Hint) -> Unit, private val hint: Hint) :
    () -> Unit {
    override fun invoke() {
        onSelect(hint)
    }
}
