package com.calvera.app.main.ui.screens.fav.docs.sync.control

import com.calvera.app.main.ui.components.NullableStatePair
import kotlin.jvm.internal.Lambda

/**
 * Works like ControlSwipeDropRefFirst: each call resets its own receiver.
 */
internal class ControlSwipeDropRefSecond constructor(
    private val receiver: NullableStatePair,
) : Lambda<Unit>(0),
    () -> Unit {
    override fun invoke() {
        (this.receiver as NullableStatePair).reset()
    }
}
