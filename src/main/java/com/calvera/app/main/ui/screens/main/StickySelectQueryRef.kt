package com.calvera.app.main.ui.screens.main

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound callback that returns currentQuery's string; a receiver that is not a MainScreenViewModel
 * fails with a cast error.
 */
internal class StickySelectQueryRef(
    receiver: Any?,
) : FunctionReferenceImpl(
    0,
    receiver,
    MainScreenViewModel::class.java,
    "currentQuery",
    "currentQuery()Ljava/lang/String;",
    0,
),
    () -> String {
    override fun invoke(): String = (receiver as MainScreenViewModel).currentQuery()
}
