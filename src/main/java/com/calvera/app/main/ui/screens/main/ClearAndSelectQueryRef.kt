package com.calvera.app.main.ui.screens.main

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound callback that returns clearAndSelectQuery's string; a receiver that is not a
 * MainScreenViewModel fails with ClassCastException.
 */
internal class ClearAndSelectQueryRef(
    receiver: Any?,
) : FunctionReferenceImpl(
    0,
    receiver,
    MainScreenViewModel::class.java,
    "clearAndSelectQuery",
    "clearAndSelectQuery()Ljava/lang/String;",
    0,
),
    () -> String {
    override fun invoke(): String = (receiver as MainScreenViewModel).clearAndSelectQuery()
}
