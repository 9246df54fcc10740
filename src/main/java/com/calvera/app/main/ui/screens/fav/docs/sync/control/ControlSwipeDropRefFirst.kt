package com.calvera.app.main.ui.screens.fav.docs.sync.control

import com.calvera.app.main.ui.components.NullableStatePair
import kotlin.jvm.internal.Lambda

/**
 * A callable tied to one NullableStatePair. Each call resets that pair.
 */
internal class ControlSwipeDropRefFirst constructor(
    private val receiver: NullableStatePair,
) : Lambda<Unit>(0),
    () -> Unit {
    override fun invoke() {
        (this.receiver as NullableStatePair).reset()
    }
}
