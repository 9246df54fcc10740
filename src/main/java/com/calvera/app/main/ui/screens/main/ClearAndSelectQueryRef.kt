package com.calvera.app.main.ui.screens.main

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound callback that returns fetchSavedQuery's string; a receiver that is not a
 * MainScreenViewModel fails with ClassCastException.
 */
internal class ClearAndSelectQueryRef(
    receiver: Any?,
) : FunctionReferenceImpl(
    0,
    receiver,
    MainScreenViewModel::class.java,
    "fetchSavedQuery",
    "fetchSavedQuery()Ljava/lang/String;",
    0,
),
    () -> String {
    override fun invoke(): String = (receiver as MainScreenViewModel).fetchSavedQuery()
}
