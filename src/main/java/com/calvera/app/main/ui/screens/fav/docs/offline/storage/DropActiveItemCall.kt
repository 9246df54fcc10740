/*
 * Exposes the reset of the held NullableStatePair as a no-argument method that can be passed by
 * reference.
 */
package com.calvera.app.main.ui.screens.fav.docs.offline.storage

import com.calvera.app.main.ui.components.NullableStatePair

@Suppress("Unused", "UNUSED_PARAMETER")
internal class `DropActiveItemCall` (private val id: NullableStatePair) {
    fun dropActiveItem2() {
        id.reset()
    }
}
