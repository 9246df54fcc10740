/*
 * Two control actions: Edit over a set of ids, where the one-id constructor wraps the id in a set,
 * or View.
 */
package com.calvera.app.main.ui.screens.fav.docs.sync.control

sealed class ControlAction {
    data class Edit(
        val ids: Set<String>,
    ) : ControlAction() {
        constructor(id: String) : this(setOf(id))
    }

    data object View : ControlAction()
}
