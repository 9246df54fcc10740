package com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks_and_docs

import androidx.compose.ui.layout.Y_2
import androidx.constraintlayout.compose.v_2

/** Places the children of the FolderItem ConstraintLayout with the measurer. */
class FolderItemConstraintLambda(
    private val measurer: v_2,
    private val measurables: List<*>,
    private val placeableMap: Map<*, *>
) : (Y_2.a_2) -> Unit {
    /**
     * Forwards the scope and both collections unchanged, so no placement logic lives in this
     * class.
     */
    override fun invoke(placementScope: Y_2.a_2) {
        measurer.h(placementScope, measurables, placeableMap)
    }
}
