package com.calvera.app.main.ui.screens.main

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound callback for onLoginClick; a receiver that is not a MainScreenViewModel fails with
 * ClassCastException.
 */
internal class LoginClickRef(
    receiver: Any?,
) : FunctionReferenceImpl(
    0,
    receiver,
    MainScreenViewModel::class.java,
    "onLoginClick",
    "onLoginClick()V",
    0,
),
    () -> Unit {
    override fun invoke() {
        (receiver as MainScreenViewModel).onLoginClick()
    }
}
