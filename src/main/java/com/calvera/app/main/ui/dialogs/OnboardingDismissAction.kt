/*
 * Bound callable for OnboardingViewModel.dismiss: invoke casts the receiver given at construction
 * to OnboardingViewModel and calls dismiss. A receiver of another type throws ClassCastException
 * when invoked.
 */
package com.calvera.app.main.ui.dialogs

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

@Suppress("FunctionName", "unused")
internal class OnboardingDismissAction(receiver: Any?) : FunctionReferenceImpl(0, receiver, OnboardingViewModel::class.java, "dismiss", "dismiss()V", 0), Function0<Any?> {
    override fun invoke(): Any? {
        callDismiss()
        return Unit
    }

    fun callDismiss() {
        (this.receiver as OnboardingViewModel).dismiss()
    }
}
