/*
 * Wraps MainScreenViewModel.onMenuSelected as a zero-argument bound callable reference.
 */
package com.calvera.app.main.ui.screens.main

import kotlin.jvm.internal.FunctionReferenceImpl

internal class MenuSelectedRef(
    receiver: Any?,
) : FunctionReferenceImpl(
    0,
    receiver,
    MainScreenViewModel::class.java,
    "onMenuSelected",
    "onMenuSelected()V",
    0,
),
    () -> Unit {
    /**
     * The receiver is cast on each call, so one of another type fails here.
     */
    override fun invoke() {
        (receiver as MainScreenViewModel).onMenuSelected()
    }
}
