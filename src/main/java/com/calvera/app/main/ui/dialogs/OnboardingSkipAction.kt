/*
 * Bound callable on an OnboardingViewModel receiver: invoke casts the receiver and calls skip, so
 * a receiver of another type throws ClassCastException.
 */
package com.calvera.app.main.ui.dialogs

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

@Suppress("FunctionName", "unused")
internal class OnboardingSkipAction(receiver: Any?) : FunctionReferenceImpl(0, receiver, OnboardingViewModel::class.java, "skip", "skip()V", 0), Function0<Any?> {
    override fun invoke(): Any? {
        callSkip()
        return Unit
    }

    fun callSkip() {
        (this.receiver as OnboardingViewModel).skip()
    }
}
