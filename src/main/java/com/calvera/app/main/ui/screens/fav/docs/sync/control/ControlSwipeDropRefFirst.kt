package com.calvera.app.main.ui.screens.fav.docs.sync.control

import com.calvera.app.main.ui.components.NullableStatePair
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * A callable tied to one NullableStatePair. Each call runs dropActiveItem on that pair.
 */
internal class ControlSwipeDropRefFirst constructor(
    receiver: NullableStatePair,
) : FunctionReferenceImpl(0, receiver, NullableStatePair::class.java, "dropActiveItem", "dropActiveItem()V", 0),
    () -> Unit {
    override fun invoke() {
        (this.receiver as NullableStatePair).dropActiveItem()
    }
}
