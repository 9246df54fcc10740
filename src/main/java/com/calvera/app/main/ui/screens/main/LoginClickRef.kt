package com.calvera.app.main.ui.screens.main

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound callback for onLoginInfoClick; a receiver that is not a MainScreenViewModel fails with
 * ClassCastException.
 */
internal class LoginClickRef(
    receiver: Any?,
) : FunctionReferenceImpl(
    0,
    receiver,
    MainScreenViewModel::class.java,
    "onLoginInfoClick",
    "onLoginInfoClick()V",
    0,
),
    () -> Unit {
    override fun invoke() {
        (receiver as MainScreenViewModel).onLoginInfoClick()
    }
}
