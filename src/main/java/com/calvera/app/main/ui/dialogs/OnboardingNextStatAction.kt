/*
 * Bound callable on an OnboardingViewModel receiver: invoke casts the receiver and calls logShown
 * on it, throwing ClassCastException if the receiver is of another type.
 */
package com.calvera.app.main.ui.dialogs

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

@Suppress("FunctionName", "unused")
internal class OnboardingNextStatAction(receiver: Any?) : FunctionReferenceImpl(0, receiver, OnboardingViewModel::class.java, "nextStat", "nextStat()V", 0), Function0<Any?> {
    override fun invoke(): Any? {
        callNextStat()
        return Unit
    }

    fun callNextStat() {
        (this.receiver as OnboardingViewModel).logShown()
    }
}
