/*
 * Sealed set of three stateless states that tell the search screen which empty-result action to
 * show.
 */
package com.calvera.app.main.ui.screens.search

sealed class SearchActionState {
    object ActualEditionSet : SearchActionState()
    object ActualEditionMissing : SearchActionState()
    object EditionUnset : SearchActionState()
}
