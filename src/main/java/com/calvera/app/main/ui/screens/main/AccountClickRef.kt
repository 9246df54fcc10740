/*
 * Wraps MainScreenViewModel.onAccountClick as a zero-argument bound callable reference.
 */
package com.calvera.app.main.ui.screens.main

import kotlin.jvm.internal.FunctionReferenceImpl

internal class AccountClickRef(
    receiver: Any?,
) : FunctionReferenceImpl(
    0,
    receiver,
    MainScreenViewModel::class.java,
    "onAccountClick",
    "onAccountClick()V",
    0,
),
    () -> Unit {
    /**
     * Casts the receiver on each call, so a receiver of another type fails here.
     */
    override fun invoke() {
        (receiver as MainScreenViewModel).onAccountClick()
    }
}
