package com.calvera.app.main.ui.screens.fav.docs.sync.control

import com.calvera.app.main.ui.components.NullableStatePair
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Works like ControlSwipeDropRefFirst: each call runs dropActiveItem on its own receiver.
 */
internal class ControlSwipeDropRefSecond constructor(
    receiver: NullableStatePair,
) : FunctionReferenceImpl(0, receiver, NullableStatePair::class.java, "dropActiveItem", "dropActiveItem()V", 0),
    () -> Unit {
    override fun invoke() {
        (this.receiver as NullableStatePair).dropActiveItem()
    }
}
